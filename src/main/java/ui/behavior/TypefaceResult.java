/*
 * Pairs a typeface with its request's result code in one immutable value; the constructor sets
 * both fields once.
 */
package ui.behavior;

import android.graphics.Typeface;

/**
 * The result of a font request: the typeface and the result code (0 when it succeeded).
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int code;

    public TypefaceResult(Typeface typeface, int code) {
        this.typeface = typeface;
        this.code = code;
    }
}
