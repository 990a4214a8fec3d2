/*
 * Builds one EmojiEditTextHelper per EditText at construction.
 */
package ui.behavior;

import android.widget.EditText;

/**
 * Emoji helper of one EditText; helper does the work.
 */
public final class EmojiHelperHolder {
    public final EmojiEditTextHelper helper;

    public EmojiHelperHolder(EditText editText) {
        this.helper = new EmojiEditTextHelper(editText);
    }
}
