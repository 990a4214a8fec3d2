/*
 * Captures the hovered item, its menu and the popup after it, so the close-then-open step can run
 * later from a handler. Item state is checked when the runnable runs, not when it is posted.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import app.browser.ui2.ShellController;

/**
 * Runs after a hover delay: closes the popup shown after the hovered menu, then opens the hovered
 * item's submenu when it has one.
 */
public class HoverRunnable implements Runnable {
    public final ShellController controller;
    public final PopupMenuInfo nextInfo;
    public final MenuItemImpl item;
    public final MenuBuilder menu;
    public final int mode;

    public HoverRunnable(ShellController controller, PopupMenuInfo nextInfo, MenuItemImpl item, MenuBuilder menu, int mode) {
        this.controller = controller;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public void run() {
        // nextInfo is null when no popup follows the hovered menu; then nothing closes.
        if (nextInfo != null) {
            // false closes only that menu, not the whole cascade.
            nextInfo.menu.close(false);
        }
        // Closing first removes the old submenu before any new one opens. An item disabled during
        // the delay opens nothing.
        if (item.isEnabled() && item.hasSubMenu()) {
            // 4 keeps the hovered menu open while its submenu shows.
            menu.performItemAction(item, 4);
        }
    }
}
