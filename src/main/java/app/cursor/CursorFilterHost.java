/*
 * Adapter-side operations CursorAdapterFilter calls: turning a cursor row into text, running the
 * query, and replacing the cursor.
 */
package app.cursor;

import android.database.Cursor;

/**
 * What CursorAdapterFilter needs from its adapter.
 */
public interface CursorFilterHost {
    String convertToString(Cursor cursor);

    /**
     * Runs the query for the constraint, off the main thread; the cursor it gives replaces the
     * adapter's.
     */
    Cursor runQueryOnBackgroundThread(CharSequence constraint);

    void changeCursor(Cursor cursor);
}
