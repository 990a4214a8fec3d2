/*
 * Holds a fifteen-slot attribute array whose last slot the static block fills once, when the class
 * loads.
 */
package ui.behavior;

import com.privoto.didu.R;

/**
 * The text attributes EditText helpers read, in index order; only index 14, emojiCompatEnabled,
 * is read here, so the slots before it stay unused (0).
 */
public final class TextAttributes {
    public static final int[] attrs = new int[15];

    static {
        attrs[14] = R.attr.emojiCompatEnabled;
    }
}
