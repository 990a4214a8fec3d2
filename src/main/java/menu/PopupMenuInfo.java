/*
 * Ties one MenuBuilder to its popup in a cascade.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A menu showing in a popup of a cascade.
 */
public class PopupMenuInfo {
    public final MenuBuilder menu;

    public PopupMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
