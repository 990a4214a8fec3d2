package c;

import com.privoto.didu.R;

/**
 * The text attributes EditText helpers read, in index order; only index 14, emojiCompatEnabled,
 * is read here, so the slots before it stay unused (0).
 */
public final class a_2 {
    public static final int[] i = new int[15];

    static {
        i[14] = R.attr.emojiCompatEnabled;
    }
}
