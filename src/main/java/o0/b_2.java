package o0;

import android.widget.EditText;

/**
 * Emoji helper of one EditText; a does the work.
 */
public final class b_2 {
    public final a_2 a;

    public b_2(EditText editText) {
        this.a = new a_2(editText);
    }
}
