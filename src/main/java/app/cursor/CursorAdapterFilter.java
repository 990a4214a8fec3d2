/*
 * Filter that bridges to a CursorFilterHost. performFiltering runs the host's query on the
 * filter's worker thread and packs the cursor into the results. publishResults then hands that
 * cursor back to the host on the UI thread.
 */
package app.cursor;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filters a CursorListAdapter by querying a new cursor for the constraint and swapping it in.
 */
public final class CursorAdapterFilter extends Filter {
    public CursorFilterHost host;

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return host.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = host.runQueryOnBackgroundThread(constraint);
        FilterResults results = new FilterResults();
        // A null cursor leaves count 0 and values null, so publishResults keeps the current
        // cursor.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            host.changeCursor((Cursor) results.values);
        }
    }
}
