/*
 * Static switches for WebView algorithmic darkening, a setting that exists only from API 33, so
 * callers check the level first.
 */
package androidx.activity;

import android.webkit.WebSettings;

/**
 * WebView dark rendering on API 33 and later, where the page is darkened algorithmically.
 */
public final class AlgorithmicDarkening {
    /** Lets the WebView darken pages for the dark theme. */
    public static void enable(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(true);
    }

    /** Pages keep their own colours. */
    public static void disable(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(false);
    }
}
