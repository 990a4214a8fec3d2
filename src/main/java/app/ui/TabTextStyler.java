package app.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import com.privoto.didu.browser.activity.DownloadActivity;

import app.pager.PageSelectionCallback;

import app.tabs.TabEntry;

public final class TabTextStyler extends PageSelectionCallback {
    public final DownloadActivity activity;

    public TabTextStyler(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Every tab is reset to 16sp plain text, and only the tab matching the selected page is made
     * bold. This clears the previous bold tab. It expects each tab to have a TextView as its
     * custom view.
     */
    @Override
    public void onPageSelected(int position) {
        DownloadActivity activity = this.activity;
        int tabCount = activity.tabLayout.getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            Object tab = activity.tabLayout.getTab(i);
            Object tv = ((TabEntry) tab).customView;
            int tabPosition = ((TabEntry) tab).position;
            ((TextView) tv).setTextSize(16.0f);
            Typeface typeface = tabPosition == position
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT;
            ((TextView) tv).setTypeface((Typeface) typeface);
        }
    }
}
