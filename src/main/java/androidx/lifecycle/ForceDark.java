/*
 * Static switches for WebView force-dark, a setting available from API 29; each call replaces the
 * previous choice on those settings.
 */
package androidx.lifecycle;

import android.webkit.WebSettings;

/**
 * WebView dark rendering on API 29 to 32, through the force-dark setting.
 */
public final class ForceDark {
    /** Renders pages dark. */
    public static void on(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_ON);
    }

    /** Renders pages as they are. */
    public static void off(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
