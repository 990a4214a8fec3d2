/*
 * On every ViewPager2 page change, walks each tab of the host's tabLayout and resets its custom
 * TextView to 16 sp. The tab whose position equals the selected page gets a bold typeface and the
 * rest get the regular one.
 */
package app.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.screen.ScreenHost;

public final class TabTextStyler extends ViewPager2.OnPageChangeCallback {
    public final ScreenHost activity;

    public TabTextStyler(ScreenHost activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ScreenHost activity = this.activity;
        int tabCount = activity.tabLayout.getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            Object tab = activity.tabLayout.getTabAt(i);
            // Expects every tab to carry a TextView custom view. A missing view gives a
            // NullPointerException, and another view type gives a ClassCastException.
            Object tv = ((TabLayout.Tab) tab).getCustomView();
            int tabPosition = ((TabLayout.Tab) tab).getPosition();
            ((TextView) tv).setTextSize(16.0f);
            Typeface typeface = tabPosition == position
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT;
            ((TextView) tv).setTypeface((Typeface) typeface);
        }
    }
}
