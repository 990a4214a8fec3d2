/*
 * Holds the title and icon of one shortcut that AppState.addShortcut appends.
 */
package app.browser.ui2;

import android.graphics.drawable.Drawable;

public final class MenuEntry {
    public Drawable icon;
    public String title;
}
