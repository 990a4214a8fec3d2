/*
 * Copies the search input into SearchActivity after each edit; modes other than 2 do nothing.
 */
package ui.behavior;

import android.text.Editable;
import android.text.TextWatcher;

import com.privoto.didu.browser.search.SearchActivity;

/**
 * Text watcher with one role per mode. Mode 2: the search screen's input keeps the activity's
 * query and counts the edits in editCount.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;

    public SearchTextWatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 2: {
                SearchActivity activity = (SearchActivity) owner;
                // The whole text is copied each time, so query always matches the field, even when
                // it is cleared to empty.
                activity.query = s.toString();
                // One increment per afterTextChanged call, so a paste counts as one edit.
                activity.editCount++;
            }
            break;
        }
    }
}
