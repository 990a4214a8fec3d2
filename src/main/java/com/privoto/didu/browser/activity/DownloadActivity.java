/*
 * Hosts a two-tab screen whose pages are tagged "download" and "offline_page". onCreate registers
 * with ShellController, applies night mode and status bar style from AppState, builds the pager
 * and its tabs, and selects the tab given by the "type" intent extra. An AutoRotationObserver made
 * at the end of onCreate listens only between onResume and onPause. onDestroy detaches the tab
 * mediator and page callback, and the back key closes every instance of this activity through
 * ShellController. The listener, adapter and title items all get the value 1, where the bookmark
 * screen passes 0.
 */
package com.privoto.didu.browser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.privoto.didu.browser.R;

import app.screen.ScreenHost;
import app.compat.NightModeHelper;

import app.ui.NavigationClickListener;
import app.ui.TabPagerAdapter;
import app.ui.TabTextStyler;
import app.ui.TabTitleItem;

import java.util.Objects;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.browser.ui2.AppState;
import app.browser.ui2.AutoRotationObserver;
import app.browser.ui2.ShellController;

public class DownloadActivity extends ScreenHost {

    public static final int DEFAULT_TYPE = 0;
    public AutoRotationObserver contentObserver;

    public final TabTextStyler pageCallback;
    public ViewPager2 viewPager;
    public TabLayoutMediator tabMediator;
    public final int colorDark = Color.parseColor("#333333");
    public final int colorGray = Color.parseColor("#666666");

    public DownloadActivity() {
        pageCallback = new TabTextStyler(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShellController.getInstance().pushActivity(DownloadActivity.this);

        // Flag stays 2 when dark mode or night mode is on and becomes 1 only when both are off.
        // The same value drives NightModeHelper and the status bar style.
        int flag = 2;
        if (!AppState.getInstance().isDarkMode()) {
            if (!AppState.getInstance().isNightMode()) {
                flag = 1;
                NightModeHelper.setNightMode(flag);
            } else {
                NightModeHelper.setNightMode(flag);
            }
        } else {
            NightModeHelper.setNightMode(flag);
        }
        AppState.setStatusBarStyle(DownloadActivity.this, flag);
        AppState.getInstance().setFullScreen(DownloadActivity.this, false);
        setContentView(R.layout.download_activity);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(1));

        Intent i = getIntent();
        // A missing extra selects tab 0, the downloads page.
        int type = i.getIntExtra("type", 0);

        String[] mTabTitles = new String[2];
        mTabTitles[0] = getString(R.string.download);
        mTabTitles[1] = getString(R.string.offline_page);

        // Tags match titles by index, and the adapter receives both arrays together.
        String[] mTags = new String[2];
        mTags[0] = "download";
        mTags[1] = "offline_page";

        // With the default limit ViewPager2 keeps no fixed number of offscreen pages and uses
        // RecyclerView caching.
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle(), mTags, mTabTitles, 1);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabTitleItem(this, mTabTitles, 1));
        // attach requires the adapter set above and creates the tabs read just below.
        tabMediator.attach();
        TabLayout.Tab tab = tabLayout.getTabAt(type);
        // A type other than 0 or 1 yields no tab, which fails here with a NullPointerException
        // instead of at select.
        Objects.requireNonNull(tab);
        tab.select();

        // Must be created here because onResume calls register on it.
        contentObserver = new AutoRotationObserver(new Handler(), DownloadActivity.this);
    }

    @Override
    public final void onDestroy() {
        tabMediator.detach();
        viewPager.unregisterOnPageChangeCallback(pageCallback);
        contentObserver = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Stops the listening started in onResume while the activity is not in the foreground.
        contentObserver.resolver.unregisterContentObserver(contentObserver);
        super.onPause();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShellController.getInstance().finishActivitiesOf(DownloadActivity.class);
            // Returning without calling super keeps the default back handling from also running.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        contentObserver.register();
        contentObserver.applyOrientation();
        super.onResume();
    }
}
