/*
 * Caches a list row's child views so repeated binds skip findViewById. create either inflates a
 * new row, whose holder stores itself as the row's tag, or takes the holder back from a recycled
 * row's tag. getView looks each child id up once and memoises the result in a SparseArray.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A list row's views, kept in the row's tag so a recycled row finds its children again. */
public final class ItemViewHolder {
    public final View itemView;
    public int position;
    private final SparseArray<View> views = new SparseArray<>();

    private ItemViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public static ItemViewHolder create(Context context, View recycled, ViewGroup parent, int layoutId, int position) {
        // A recycled row must carry the holder tag set by the constructor; any other tag fails the
        // cast.
        ItemViewHolder holder = recycled == null
                ? new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ItemViewHolder) recycled.getTag();
        holder.position = position;
        return holder;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /** Colours the menu cell's text. */
    public void setTextColor(int color) {
        ((TextView) getView(com.privoto.didu.R.id.menu_item_text)).setTextColor(color);
    }
}
