/*
 * Holds a fixed MenuBuilder and a SubMenuCallback that stays null until something assigns it.
 */
package widget;

import androidx.appcompat.view.menu.MenuBuilder;

import menu.SubMenuCallback;

/**
 * Presents a menu; callback hears of its submenus and closing.
 */
public class OverflowPresenter {
    public final MenuBuilder menu;
    public SubMenuCallback callback;

    public OverflowPresenter(MenuBuilder menu) {
        this.menu = menu;
    }
}
