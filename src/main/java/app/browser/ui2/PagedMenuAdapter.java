/*
 * Shows one page, of at most ten entries, from a list of MenuEntry items in a list view. The
 * adapter callbacks map each page-local position to a global index, page * 10 + position. bindView
 * tints every row gray, then switches a row to a highlight color when the browser state it stands
 * for is on. That state is read from AppState, SharedState preferences or the current tab's URL.
 */
package app.browser.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import adapter.ItemViewHolder;

import com.privoto.didu.browser.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public final class PagedMenuAdapter extends BaseAdapter {
    public final Context context;
    public final List items;
    public final int layoutRes;
    public final BrowserMenuController owner;
    public final int page;
    public final int pageSize;

    /**
     * items is stored as given, and each adapter reads only its own slice by its page number.
     */
    public PagedMenuAdapter(BrowserMenuController owner, Context context, ArrayList items, int page) {
        super();
        this.owner = owner;
        LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.layoutRes = 2131492927;
        this.page = page;
        this.pageSize = 10;
    }

    /**
     * Returns a full page of 10 except on the last page, which gets the remainder. Example: with
     * 23 items, page 2 gives 30 >= 23, so 23 - 20 = 3, while page 0 gives 10 because 23 > 10.
     */
    public final int countOnPage() {
        int totalItems = this.items.size();
        int itemsUpToPage = (this.page + 1) * this.pageSize;
        return totalItems <= itemsUpToPage ? this.items.size() - (this.page * this.pageSize) : this.pageSize;
    }

    public final Object getPageItem(int position) {
        return this.items.get((this.page * this.pageSize) + position);
    }

    /**
     * The id is the global index, so rows on different pages of the same list get different ids.
     */
    public final long getPageItemId(int position) {
        return (this.page * this.pageSize) + position;
    }

    @Override
    public final int getCount() {
        return countOnPage();
    }

    @Override
    public final Object getItem(int position) {
        return getPageItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return getPageItemId(position);
    }

    @Override
    public final View getView(int position, View recycled, ViewGroup parent) {
        return bindView(position, recycled, parent);
    }

    public final View bindView(int position, View recycled, ViewGroup parent) {
        // The view holder is built from the global index, so the position checks below compare
        // global positions. The third row of page 1 is position 12.
        int globalPosition = (this.page * this.pageSize) + position;
        ItemViewHolder holder = ItemViewHolder.create(this.context, recycled, parent, this.layoutRes, globalPosition);

        // Skip content measurement for ListView
        if (parent instanceof ListView && ((MyListView) parent).measuring) {
            return holder.itemView;
        }

        MenuEntry entry = (MenuEntry) getPageItem(position);
        // mutate gives this icon its own drawable state, so the color filter set here stays off
        // other users of the same drawable.
        Drawable iconDrawable = entry.icon.mutate();

        // Every row starts gray in text and icon. Each check below matches a different position,
        // so at most one override applies per row.
        int grayColor = this.context.getResources().getColor(2131100373);
        iconDrawable.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
        holder.setTextColor(this.context.getResources().getColor(2131100373));


        // Handle Dark Mode item
        if (holder.position == 3 && AppState.getInstance().isDarkMode()) {
            holder.setTextColor(-8081969);
            iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
        }

        // Handle PC Mode item
        if (holder.position == 6 && AppState.getInstance().isPcMode()) {
            holder.setTextColor(-8081969);
            iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
        }

        // Handle Incognito Mode item
        if (holder.position == 4) {
            AppState.getInstance().getClass();
            // Incognito is read straight from the boolean preference rather than through AppState.
            if (SharedState.getInstance().getBooleanPref("incognito_mode", false)) {
                holder.setTextColor(-8081969);
                iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Handle "No Pic" toggle item
        if (holder.position == 10) {
            AppState.getInstance().getClass();
            // The row lights only when the stored string is exactly "no". A missing key reads as
            // "default" and stays gray.
            boolean isNoPic = ((SharedPreferences) SharedState.getInstance().delegate).getString("no_pic", "default").equals("no");
            if (isNoPic) {
                holder.setTextColor(-8081969);
                iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Handle User Agent toggle item
        if (holder.position == 11 && !AppState.getInstance().getUserAgentKey().equals("default")) {
            // Any user-agent key other than "default" counts as a custom agent and lights the row.
            holder.setTextColor(-8081969);
            iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
        }

        // Item 12 gets its own tint while a local file page is shown
        if (holder.position == 12 && URLUtil.isFileUrl(this.owner.settings.getCurrentTab().getUrl())) {
            // This row uses its own color resource rather than the shared highlight, and the
            // current tab's URL is looked up on each bind of position 12.
            holder.setTextColor(this.context.getResources().getColor(2131099775));
            iconDrawable.setColorFilter(this.context.getResources().getColor(2131099775), PorterDuff.Mode.SRC_ATOP);
        }

        // Handle Fullscreen Mode item
        if (holder.position == 14 && AppState.getInstance().isFullscreen()) {
            holder.setTextColor(-8081969);
            iconDrawable.setColorFilter(this.context.getResources().getColor(2131099703), PorterDuff.Mode.SRC_ATOP);
        }

        holder.setText(2131296542, entry.title); // Set text by internal view ID
        ((ImageView) holder.getView(2131296541)).setImageDrawable(iconDrawable); // Set image by internal view ID

        return holder.itemView;
    }
}
