/*
 * Editor action listener that finishes the search screen through finishWithResult, whatever the
 * action id or key event, and reports the action as handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.privoto.didu.browser.search.SearchActivity;

/**
 * The keyboard's go/search action ends the search screen with the typed text.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.finishWithResult();
        // Returning true stops the editor's default action handling.
        return true;
    }
}
