/*
 * One listener class serves two buttons by mode: mode 0 finishes the activity, and every other
 * mode clears the search input.
 */
package app.search;

import android.view.View;

import com.privoto.didu.browser.search.SearchActivity;

/**
 * Clicks on the search screen's buttons: mode 0 is the back button, which leaves without a
 * result; mode 1 is the clear button, which empties the input.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int mode;

    public SearchClickListener(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            activity.finish();
        } else {
            // Any mode other than 0 takes this branch, not only 1.
            activity.searchInput.setText("");
        }
    }
}
