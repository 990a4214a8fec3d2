/*
 * Static setters for a window's cutout mode. layoutInDisplayCutoutMode exists only from API 28, so
 * callers check the level first. The change takes effect once the attributes are set on the window
 * again.
 */
package androidx.emoji2.text;

import android.view.WindowManager;

/**
 * Display cutout helpers for AppState.setFullScreen (API 28 and later).
 */
public final class DisplayCutoutHelper {
    /** Lets a fullscreen window draw into the short-edge cutout. */
    public static void allowShortEdges(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** Back to the default cutout behaviour. */
    public static void useDefault(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
