/*
 * Click listener that branches on mode. Only mode 1 acts: it clears history through HistoryStore
 * and then empties the fragment's list. Other modes ignore the click.
 */
package app.listener;

import android.view.View;

import app.browser.ui.BookmarkListFragment;
import app.history.HistoryStore;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 1: {
                // Clear history: the table, then the shown list (the adapter shows fragment.items).
                BookmarkListFragment fragment = (BookmarkListFragment) this.target;
                HistoryStore.clearHistory();
                fragment.items.clear();
                // Without this notify the list would keep drawing the cleared rows.
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
