/*
 * Holds the ViewPager2 that page-step commands act on, fixed at construction.
 */
package paging;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The pager whose page actions (previous, next) the accessibility commands perform.
 */
public class PageAccessibility {
    public final ViewPager2 viewPager;

    public PageAccessibility(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }
}
