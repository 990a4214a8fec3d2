/*
 * Callback told of a menu's mode switch.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu switches between its action and overflow modes.
 */
public interface MenuCallback {
    void onModeChange(MenuBuilder menu);
}
