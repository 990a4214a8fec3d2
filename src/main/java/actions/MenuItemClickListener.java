/*
 * Callback for a menu item selection that receives both the owning MenuBuilder and the item.
 */
package actions;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when an item of a menu is chosen; true when it was handled.
 */
public interface MenuItemClickListener {
    boolean onItemSelected(MenuBuilder menu, MenuItem item);
}
