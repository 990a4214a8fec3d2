/*
 * On click, passes BookmarkActivity.class or DownloadActivity.class to the ShellController
 * singleton's finishActivitiesOf, choosing by the mode fixed at construction.
 */
package app.ui;

import android.view.View;

import app.browser.ui2.ShellController;

import com.privoto.didu.browser.activity.BookmarkActivity;
import com.privoto.didu.browser.activity.DownloadActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;

    public NavigationClickListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only mode 0 selects the bookmark branch, so modes 1, 2 or -1 all take the download
        // branch.
        switch (this.mode) {
            case 0:
                int i = BookmarkActivity.DEFAULT_TYPE;
                ShellController.getInstance().finishActivitiesOf(BookmarkActivity.class);
                break;
            default:
                i = DownloadActivity.DEFAULT_TYPE;
                ShellController.getInstance().finishActivitiesOf(DownloadActivity.class);
                break;
        }
    }
}
