/*
 * Adds a single TabLayout field to BaseActivity for its subclasses to share.
 */
package app.screen;

import com.google.android.material.tabs.TabLayout;

import app.compat.BaseActivity;

/** The common base of the two tabbed screens (bookmarks/history and downloads/offline pages). */
public abstract class ScreenHost extends BaseActivity {
    public TabLayout tabLayout;
}
