/*
 * Observer that mirrors cursor events into the adapter's dataValid flag and passes each event on
 * to the adapter's own observers.
 */
package ui.behavior;

import android.database.DataSetObserver;

import app.cursor.CursorListAdapter;

/**
 * Follows the adapter's cursor: a change makes the data valid again, an invalidation makes the
 * adapter report no rows.
 */
public final class AdapterDataSetObserver extends DataSetObserver {
    public final CursorListAdapter adapter;

    public AdapterDataSetObserver(CursorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // The flag is set before notifying, so views that query the adapter during the
        // notification see the new state.
        adapter.dataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.dataValid = false;
        adapter.notifyDataSetInvalidated();
    }
}
