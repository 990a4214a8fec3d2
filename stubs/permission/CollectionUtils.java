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
