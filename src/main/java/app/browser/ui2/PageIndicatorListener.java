/*
 * Moves the highlighted dot in a row of indicator images as the menu pager changes page, using
 * BrowserMenuController.currentPage to record which dot is lit.
 */
package app.browser.ui2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final BrowserMenuController owner;
    public final LinearLayout indicators;

    public PageIndicatorListener(BrowserMenuController owner, LinearLayout indicators) {
        this.owner = owner;
        this.indicators = indicators;
    }

    @Override
    public final void onPageScrolled(int i, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The old dot is reset before currentPage is overwritten; reversing that order would lose
        // the previous index. The indicator row needs a child for every page index.
        BrowserMenuController browserMenuController = this.owner;
        ViewGroup indicators = this.indicators;
        ((ImageView) indicators.getChildAt(browserMenuController.currentPage)).setImageResource(2131230858);
        ((ImageView) indicators.getChildAt(i)).setImageResource(2131230859);
        browserMenuController.currentPage = i;
    }
}
