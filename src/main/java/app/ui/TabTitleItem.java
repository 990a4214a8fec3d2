package app.ui;

import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.screen.ScreenHost;

public final class TabTitleItem implements TabLayoutMediator.TabConfigurationStrategy {
    public final ScreenHost owner;

    public final int position;

    public final String[] titles;

    /**
     * Keeps the caller's titles array itself rather than a copy.
     */
    public TabTitleItem(ScreenHost owner, String[] titles, int position) {
        super();
        this.owner = owner;
        this.titles = titles;
        this.position = position;
    }

    /**
     * Each tab's custom view is a TextView holding the page's title, the view TabTextStyler
     * restyles when a page is selected.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        TextView tv = new TextView(this.owner);
        tv.setText(this.titles[position]);
        tv.setTextSize(16.0f);
        tv.setGravity(Gravity.CENTER);
        tab.setCustomView(tv);
    }
}
