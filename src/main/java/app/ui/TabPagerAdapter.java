package app.ui;

import androidx.fragment.app.l0_2;
import androidx.lifecycle.t_2;
import androidx.viewpager2.adapter.d_2;

public final class TabPagerAdapter extends d_2 {
    public final String[] subtitles;

    public final String[] titles;

    public final int mode;

    /**
     * Both arrays are kept by reference, not copied.
     */
    public TabPagerAdapter(l0_2 fm, t_2 lifecycle, String[] subtitles, String[] titles, int mode) {
        super(fm, lifecycle);
        this.mode = mode;
        this.subtitles = subtitles;
        this.titles = titles;
    }

    /**
     * Every mode counts the titles array, so the subtitles never change the page count.
     */
    @Override
    public final int a() {
        int count;
        String[] titles;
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
}
