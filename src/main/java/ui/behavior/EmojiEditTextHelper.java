/*
 * Holds the hooks an EditText calls while it builds its key listener and its input connection.
 * Each hook returns its argument unchanged.
 */
package ui.behavior;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Emoji handling of an EditText. No emoji data is bundled, so listeners and connections keep
 * their own behaviour and setEnabled has nothing to switch.
 */
public final class EmojiEditTextHelper {
    public final EditText editText;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
    }

    /**
     * Returns the same listener, so null stays null.
     */
    public KeyListener getKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * info is left unchanged, so the editor attributes stay as the caller set them.
     */
    public InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        return connection;
    }
}
