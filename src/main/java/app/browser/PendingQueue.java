/*
 * Holds one static list shared across the process; count() reports its current size.
 */
package app.browser;

import java.util.LinkedList;

public abstract class PendingQueue {
    public static final LinkedList items = new LinkedList();

    public static int count() {
        return items.size();
    }
}
