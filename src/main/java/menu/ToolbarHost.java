/*
 * Callback for toolbar menu state changes.
 */
package menu;

/**
 * Told when a toolbar's menu state changes.
 */
public interface ToolbarHost {
    void onMenuStateChanged();
}
