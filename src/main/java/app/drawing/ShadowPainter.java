/*
 * Holds the paints, path and gradient stops needed to draw a soft black shadow that fades from
 * fairly visible to fully transparent. The constructor fixes three shades of black by alpha and
 * prepares fill paints for the shadow body and its corners.
 */
package app.drawing;

import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorHelper;

public final class ShadowPainter {
    public int startColor;
    public int middleColor;
    public int endColor;
    public final Path shadowPath;
    public final Paint clearPaint;
    public final Paint edgePaint;

    public final Paint shadowPaint;
    public final Paint cornerPaint;

    public final static float[] ambientStops;
    public final static float[] spotStops;
    public final static int[] ambientColors;
    public final static int[] spotColors;

    static {
        // Each stop array has the same length as its color array: three ambient entries and four
        // spot entries.
        ambientStops = new float[3];
        spotStops = new float[4];
        ambientColors = new int[3];
        spotColors = new int[4];
        ambientStops[0] = 0.0f;
        ambientStops[1] = 0.5f;
        ambientStops[2] = 1.0f;
        spotStops[0] = 0.0f;
        // Two stops at 0.0 give the spot gradient a hard start before it fades through 0.5 to 1.0.
        spotStops[1] = 0.0f;
        spotStops[2] = 0.5f;
        spotStops[3] = 1.0f;
    }

    public ShadowPainter() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.edgePaint = new Paint();
        // -16777216 is opaque black; ColorHelper.withAlpha gives it alphas 68, 20 and 0 for the
        // start, middle and end colors.
        this.startColor = ColorHelper.withAlpha(-16777216, 68);
        this.middleColor = ColorHelper.withAlpha(-16777216, 20);
        this.endColor = ColorHelper.withAlpha(-16777216, 0);
        this.edgePaint.setColor(this.startColor);
        this.clearPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG. shadowPaint is copied from cornerPaint after the fill style
        // is set, so it gets both dithering and the fill style.
        this.cornerPaint = new Paint(4);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint = new Paint(this.cornerPaint);
    }

}
