/*
 * Static helpers for permission callbacks, string building and boolean preferences.
 */
package androidx.activity;

import android.content.SharedPreferences;

/**
 * Small shared helpers.
 */
public final class Helpers {
    /** Tells a permission callback of refused permissions. */
    public static void notifyDenied(java.util.ArrayList denied, boolean neverAsk, permissions.PermissionCallback callback) {
        // A null callback is skipped without error.
        if (callback != null) {
            callback.onPermissionDenied(neverAsk);
        }
    }

    /** Appends the two strings to the builder and returns its text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder is not cleared first, so any text it already holds stays in front of the
        // result.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Stores a boolean preference. */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply updates memory at once and writes to disk asynchronously.
        prefs.edit().putBoolean(key, value).apply();
    }
}
