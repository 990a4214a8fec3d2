package o0;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Emoji handling of an EditText. No emoji data is bundled, so listeners and connections keep
 * their own behaviour and s has nothing to switch.
 */
public final class a_2 {
    public final EditText editText;

    public a_2(EditText editText) {
        this.editText = editText;
    }

    public KeyListener v(KeyListener keyListener) {
        return keyListener;
    }

    public void s(boolean enabled) {
    }

    public InputConnection w(InputConnection connection, EditorInfo info) {
        return connection;
    }
}
