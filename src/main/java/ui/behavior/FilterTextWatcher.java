/*
 * Text watcher with one role per mode. Only afterTextChanged acts, and only in mode 1, which
 * filters a bookmark or history list again on every edit. Other modes do nothing.
 */
package ui.behavior;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser.ui.BookmarkListFragment;
import app.history.HistoryEntry;
import app.history.HistoryStore;

import java.util.ArrayList;
import java.util.Locale;

public final class FilterTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public FilterTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 1: {
                // Shows the fragment's rows (read again from its table) whose title or URL holds
                // the typed text; empty text shows them all.
                BookmarkListFragment fragment = (BookmarkListFragment) this.target;
                // Trimming and lowercasing with Locale.ROOT make "  Cat " match the title "Black
                // cat".
                String text = s.toString().trim().toLowerCase(Locale.ROOT);
                // menuGroup 1 reads history and any other value reads bookmarks. The records are
                // reloaded on each edit, so results follow current storage.
                ArrayList all = HistoryStore.loadRecords(fragment.menuGroup == 1 ? "history" : "bookmark");
                // The list is cleared in place, so the adapter keeps the same list object.
                fragment.adapter.items.clear();
                for (Object o : all) {
                    HistoryEntry entry = (HistoryEntry) o;
                    // Empty text matches any non-null field, since contains("") is true. An entry
                    // whose title and url are both null never shows.
                    if (contains(entry.title, text) || contains(entry.url, text)) {
                        fragment.adapter.items.add(entry);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    private static boolean contains(String value, String text) {
        // Null-safe; both sides are lowercased with the same locale, so the match ignores case.
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
