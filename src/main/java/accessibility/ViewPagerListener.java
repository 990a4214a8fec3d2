/*
 * Callback pair a pager uses to report its scrolling and the page it settles on.
 */
package accessibility;

/**
 * Told of a pager's scroll state and of the page it settles on.
 */
public interface ViewPagerListener {
    void onScrollStateChanged(int state);

    void onPageChanged(int position);
}
