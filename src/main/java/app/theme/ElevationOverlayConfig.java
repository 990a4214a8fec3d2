/*
 * Reads the elevation-overlay settings from the context's theme once, each with a fallback (false
 * or colour 0) when the attribute is not set, along with the screen density.
 */
package app.theme;

import android.content.Context;

import com.privoto.didu.R;

import util.FileUtils;

public final class ElevationOverlayConfig {
    public static final int DEFAULT_ELEVATION;
    public final int accentColor;
    public final boolean elevationEnabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    static {
        // Math.round returns 5 here, and the cast narrows that long to an int.
        DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
    }

    public ElevationOverlayConfig(Context context) {
        boolean overlayEnabled = FileUtils.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = FileUtils.resolveColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = FileUtils.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = FileUtils.resolveColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.elevationEnabled = overlayEnabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
