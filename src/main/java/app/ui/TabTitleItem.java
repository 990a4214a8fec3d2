package app.ui;

import app.screen.ScreenHost;

import app.tabs.TabConfigurer;

public final class TabTitleItem implements TabConfigurer {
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

}
