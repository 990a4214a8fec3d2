package c0;

import android.graphics.Typeface;

/**
 * The result of a font request: a the typeface, b the result code (0 when it succeeded).
 */
public final class h_2 {
    public final Typeface a;
    public final int b;

    public h_2(Typeface typeface, int code) {
        this.a = typeface;
        this.b = code;
    }
}
