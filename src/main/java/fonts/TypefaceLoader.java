/*
 * Holds two process-wide statics: impl, built as SharedState(8), and an LruCache of at most 16
 * typefaces stored under keys from createCacheKey.
 */
package fonts;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.browser.ui2.SharedState;

/**
 * The typeface maker in use and the cache of typefaces built from resources.
 */
public final class TypefaceLoader {
    public static final SharedState impl = new SharedState(8);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    /** package-file-cookie-id-style, one key per resource font and style. */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        // Example: package p, path f.ttf, cookie 1, id 5, style 2 gives p-f.ttf-1-5-2.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
