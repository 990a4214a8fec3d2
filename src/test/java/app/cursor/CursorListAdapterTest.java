/*
 * Exercises CursorListAdapter through a small subclass that shows column 1 of each row in a
 * TextView. The test swaps cursors and checks that the replaced cursor is closed. It checks that
 * counts and item ids follow the current cursor and that a deactivated cursor counts zero rows
 * until a content change requeries it. It also checks that a cursor without an _id column is
 * refused when the adapter is built.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.behavior.AdapterDataSetObserver;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CursorListAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Row i gets _id 10 + i, so rows("a", "b") yields ids 10 and 11, and getItemId(1) must return
     * 11.
     */
    private static MatrixCursor rows(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < names.length; i++) {
            cursor.addRow(new Object[]{10 + i, names[i]});
        }
        return cursor;
    }

    /**
     * Fills in the protected fields the base class reads, turning on autoRequery and attaching
     * both observers, and then passes the first cursor through changeCursor, the same path later
     * used to swap cursors.
     */
    private final class NameAdapter extends CursorListAdapter {
        NameAdapter(Cursor cursor) {
            autoRequery = true;
            changeObserver = new CursorObserver(this);
            mDataSetObserver = new AdapterDataSetObserver(this);
            changeCursor(cursor);
        }

        @Override
        public View newView(ViewGroup viewGroup) {
            return new TextView(context);
        }

        @Override
        public void bindView(View view, Cursor cursor) {
            ((TextView) view).setText(cursor.getString(1));
        }

        @Override
        public String convertToString(Cursor cursor) {
            return cursor.getString(1);
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            // Filtering plays no part in these checks, so no query cursor is produced.
            return null;
        }
    }

    @Test
    public void swapsCursorsAndCountsRowsAndNeedsIdColumn() {
        MatrixCursor first = rows("a", "b");
        NameAdapter adapter = new NameAdapter(first);
        FrameLayout parent = new FrameLayout(context);
        assertEquals(2, adapter.getCount());
        assertEquals(11L, adapter.getItemId(1));
        // Position 5 lies past the two rows, and the adapter answers 0 instead of throwing.
        assertEquals(0L, adapter.getItemId(5));
        assertEquals("b", ((TextView) adapter.getView(1, null, parent)).getText().toString());

        // Passing the cursor the adapter already holds must leave it open; only a different cursor
        // causes the old one to be closed.
        adapter.changeCursor(first);
        assertFalse(first.isClosed());
        MatrixCursor second = rows("c");
        adapter.changeCursor(second);
        assertTrue(first.isClosed());
        assertEquals(1, adapter.getCount());

        // Deactivated means no rows; a content change requeries.
        second.deactivate();
        assertEquals(0, adapter.getCount());
        // Calls the observer as if the content had changed; the count returning to 1 shows the
        // deactivated cursor was requeried.
        adapter.changeObserver.onChange(true);
        assertEquals(1, adapter.getCount());

        adapter.changeCursor(null);
        assertTrue(second.isClosed());
        assertEquals(0, adapter.getCount());
        // With no cursor, getCount reports 0 while getView throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> adapter.getView(0, null, parent));
        assertThrows(IllegalArgumentException.class, () -> new NameAdapter(new MatrixCursor(new String[]{"name"})));
    }
}
