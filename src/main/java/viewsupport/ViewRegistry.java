/*
 * One shared raw WeakHashMap, so an entry disappears once nothing else references its key.
 */
package viewsupport;

import java.util.WeakHashMap;

/**
 * Per-view entries, dropped with their views.
 */
public final class ViewRegistry {
    public static final WeakHashMap entries = new WeakHashMap();
}
