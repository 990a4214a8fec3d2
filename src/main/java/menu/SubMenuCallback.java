/*
 * Callbacks for a menu closing and for a submenu being chosen.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu closes and when a submenu is opened; true when the submenu was handled.
 */
public interface SubMenuCallback {
    void onSubMenuClosed(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(MenuBuilder menu);
}
