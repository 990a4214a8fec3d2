/*
 * Receives a menu's selected items, each answered with a boolean, and its closing.
 */
package widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A menu's item choices and its closing.
 */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuClosing(MenuBuilder menu);
}
