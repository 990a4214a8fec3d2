/*
 * Runnable whose mode picks the job. Only mode 8 acts: it asks the input method manager to show
 * the keyboard for the search screen's input field. Any other mode returns at once.
 */
package androidx.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.privoto.didu.browser.search.SearchActivity;

/**
 * Runnable with one role per mode. Mode 8: shows the soft keyboard on the search screen's input.
 */
public final class KeyboardRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public KeyboardRunnable(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 8: {
                // Mode 8 requires owner to be a SearchActivity.
                SearchActivity activity = (SearchActivity) owner;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchInput, 0);
            }
            break;
        }
    }
}
