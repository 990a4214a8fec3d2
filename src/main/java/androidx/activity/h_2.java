package androidx.activity;

import android.content.SharedPreferences;

/**
 * Small shared helpers.
 */
public final class h_2 {
    /** Tells a permission callback of refused permissions. */
    public static void a(java.util.ArrayList denied, boolean neverAsk, permissions.PermissionCallback callback) {
        if (callback != null) {
            callback.onPermissionDenied(neverAsk);
        }
    }

    /** Appends the two strings to the builder and returns its text. */
    public static String j(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Stores a boolean preference. */
    public static void k(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
