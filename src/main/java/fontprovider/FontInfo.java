/*
 * Holds one provider font's uri, weight and italic flag, fixed at construction.
 */
package fontprovider;

import android.net.Uri;

/**
 * A font offered by a font provider: where to read it, its weight and slant.
 */
public class FontInfo {
    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public FontInfo(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
