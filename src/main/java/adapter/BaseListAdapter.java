/*
 * Backs a list widget with a plain List. Count and items come straight from the list, and ids are
 * the positions. Each row comes from ItemViewHolder.create, which inflates layoutId or reuses a
 * recycled row, and is then handed to the subclass's bindItem.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over one list; each row is inflated from layoutId and bound by bindItem. */
public abstract class BaseListAdapter extends BaseAdapter {
    public final Context context;
    public final List items;
    public final int layoutId;

    public BaseListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ItemViewHolder holder, Object item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View recycled, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.create(context, recycled, parent, layoutId, position);
        bindItem(holder, items.get(position));
        return holder.itemView;
    }
}
