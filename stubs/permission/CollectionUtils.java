// Stand-in for the runtime-permission library that the app calls; no package registry serves it (see README).
package permission;

import java.util.List;

/**
 * Stand-in for the permission library's list helper.
 */
public final class CollectionUtils {
    public static boolean contains(List list, Object item) {
        return list.contains(item);
    }
}
