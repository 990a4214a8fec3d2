/*
 * List adapter shared by three lists and chosen by mode: 1 binds history entries (title and URL),
 * 3 binds open tabs for the tab pop-up, and any other mode binds download entries with a fixed
 * file icon and the entry's remark. For mode 3, owner must be a PopupManager, and for the default
 * mode a DownloadFragment, since bindItem casts it to those types.
 */
package app.browser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.privoto.didu.R;

import java.util.AbstractList;

import adapter.BaseListAdapter;
import adapter.ItemViewHolder;
import app.browser.ui2.PopupManager;
import app.download.ui.DownloadFragment;
import androidx.core.content.res.ResourcesCompat;
import app.history.HistoryEntry;

public final class ItemAdapter extends BaseListAdapter
{
    public final int mode;
    public final Object owner;

    public ItemAdapter(Object owner, Context context, AbstractList list, int layoutId, int mode)
    {
        super(context, list, layoutId);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void bindItem(ItemViewHolder holder, Object item)
    {
        // entry is null for items that are not HistoryEntry, so mode 1 and the default mode need
        // HistoryEntry items, while mode 3 casts the item to BrowserTab instead.
        HistoryEntry entry = item instanceof HistoryEntry ? (HistoryEntry) item : null;
        switch (mode)
        {
            case 0x1:
                {
                    holder.setText(R.id.tv_history_title, entry.title);
                    holder.setText(R.id.tv_history_url, entry.url);
                }
                break;

            case 0x3:
                {
                    // A tab row: its title switches to the tab, its delete button closes it; both
                    // carry the tab index and go to the tab pop-up's NavClickListener.
                    BrowserTab tab = (BrowserTab) item;
                    View.OnClickListener listener = ((PopupManager) owner).callback;
                    // A tab with no URL shows getTabTitle(); otherwise it shows its page title
                    // from getTitle().
                    holder.setText(R.id.close_multi_page_ui, tab.getUrl() == null ? tab.getTabTitle() : tab.getTitle());
                    holder.getView(R.id.close_multi_page_ui).setTag(holder.position);
                    holder.getView(R.id.close_multi_page_ui).setOnClickListener(listener);
                    holder.getView(R.id.delete_page_button).setTag(holder.position);
                    holder.getView(R.id.delete_page_button).setOnClickListener(listener);
                }
                break;

            default:
                {
                    // Resources come from the owning fragment through requireContext(), which
                    // throws if the fragment is not attached.
                    Resources resources = ((DownloadFragment) owner).requireContext().getResources();
                    Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_download_file, null);

                    ImageView imageView = (ImageView) holder.getView(R.id.tv_history_pic);
                    imageView.setImageDrawable(drawable);

                    holder.setText(R.id.tv_history_title, entry.title);
                    holder.setText(R.id.tv_history_url, entry.remark);
                }
        }
    }
}
