/*
 * Two hover hooks for a menu view: one drops pending work for an item, the other opens an item's
 * submenu; both receive the owning MenuBuilder.
 */
package widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Pointer hover over menu items: entering an item may open its submenu, leaving cancels that.
 */
public interface MenuViewCallback {
    void cancelMenuMessages(MenuBuilder menu, MenuItem item);

    void showSubMenu(MenuBuilder menu, MenuItemImpl item);
}
