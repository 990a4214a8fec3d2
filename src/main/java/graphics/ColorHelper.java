/*
 * Bit helper for packed ARGB colors.
 */
package graphics;

public final class ColorHelper {
    /**
     * The color with its alpha byte replaced: withAlpha(0xFF000000, 68) gives 0x44000000.
     */
    public static int withAlpha(int color, int alpha) {
        // Only alpha's low 8 bits survive the shift, so 0x1FF acts as 0xFF.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
