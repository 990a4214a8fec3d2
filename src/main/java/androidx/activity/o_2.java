package androidx.activity;

import android.webkit.WebSettings;

/**
 * WebView dark rendering on API 33 and later, where the page is darkened algorithmically.
 */
public final class o_2 {
    /** Lets the WebView darken pages for the dark theme. */
    public static void k(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(true);
    }

    /** Pages keep their own colours. */
    public static void o(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(false);
    }
}
