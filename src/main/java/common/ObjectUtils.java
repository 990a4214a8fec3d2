/*
 * Holds a static helper that compares two objects even when either is null.
 */
package common;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        // equal(null, null) is true and equal(x, null) is false; otherwise a.equals(b) decides.
        return a == b || (a != null && a.equals(b));
    }
}
