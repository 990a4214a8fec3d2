package app.viewcompat;

import java.util.WeakHashMap;

/**
 * Per-view data kept for as long as the view lives.
 */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();

    private ViewRegistry() {
    }
}
