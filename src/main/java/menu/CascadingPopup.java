/*
 * Holds state that the popups of one cascade share.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Menus shown as a cascade of popups, the first one the root; hovering opens submenus through
 * hoverHandler.
 */
public class CascadingPopup {
    /**
     * Bound to the main looper, so hover work posted here runs on the UI thread.
     */
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final List<PopupMenuInfo> showingMenus = new ArrayList<>();
}
