/*
 * Single no-argument callback fired when watched content changes.
 */
package androidx.emoji2.text;

/**
 * Told by CursorObserver (mode 1) that the content it watches changed.
 */
public interface ChangeListener {
    void onChanged();
}
