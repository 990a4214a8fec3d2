package n1;

import android.graphics.Typeface;

/**
 * Told the outcome of a font request: the typeface, or the failure code.
 */
public interface a_2 {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
