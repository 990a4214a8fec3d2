/*
 * Holds one virtual item's AccessibilityNodeInfo, which NodeProviderBase returns as is.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * One virtual item's node info, handed out by a node provider.
 */
public class PagedItem {
    public final AccessibilityNodeInfo info;

    public PagedItem(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
