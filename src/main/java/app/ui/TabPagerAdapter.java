/*
 * Feeds a ViewPager2 with pages. getItemCount takes the length of titles, and createFragment
 * builds a fresh fragment for each position, passing the subtitle at that position as its "type"
 * string argument.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.browser.ui.BookmarkListFragment;
import app.download.ui.DownloadFragment;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public final String[] subtitles;

    public final String[] titles;

    public final int mode;

    /**
     * Keeps the caller's arrays by reference, and titles and subtitles must line up by position.
     */
    public TabPagerAdapter(FragmentManager fm, Lifecycle lifecycle, String[] subtitles, String[] titles, int mode) {
        super(fm, lifecycle);
        this.mode = mode;
        this.subtitles = subtitles;
        this.titles = titles;
    }

    @Override
    public final int getItemCount() {
        int count;
        String[] titles;
        // Both branches return titles.length, so mode has no effect on the count. If subtitles is
        // shorter than titles, createFragment throws ArrayIndexOutOfBoundsException for the last
        // positions.
        switch (this.mode) {
            case 0:
                titles = this.titles;
                count = titles.length;
                break;
            default:
                titles = this.titles;
                count = titles.length;
                break;
        }
        return count;
    }

    /**
     * Mode 0 pages are bookmark/history lists, other modes download/offline lists; the page's tag
     * is the "type" argument its fragment reads.
     */
    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment = this.mode == 0 ? new BookmarkListFragment() : new DownloadFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", this.subtitles[position]);
        fragment.setArguments(arguments);
        return fragment;
    }
}
