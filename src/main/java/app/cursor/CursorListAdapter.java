/*
 * Backs a list with a database cursor, while subclasses create and fill rows through newView and
 * bindView. changeCursor swaps the cursor, moves the content and data-set observers to the new
 * one, records the _id column, notifies the list and then closes the old cursor. Every lookup
 * checks dataValid and moves the one shared cursor, so an object returned by getItem shifts
 * whenever another position is read. Filtering goes through a CursorAdapterFilter that is created
 * on first use and holds this adapter as its host.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import ui.behavior.AdapterDataSetObserver;
import ui.behavior.InflatingCursorAdapter;

public abstract class CursorListAdapter extends BaseAdapter implements Filterable, CursorFilterHost {
    /**
     * Read by CursorObserver: a content change requeries the cursor only when this is true.
     */
    public boolean autoRequery;
    public CursorObserver changeObserver;
    public Cursor cursor;
    /**
     * False without a cursor or after a failed requery; getCount, getItem, getItemId and
     * getDropDownView then report no data, and getView throws.
     */
    public boolean dataValid;
    public CursorAdapterFilter filter;
    public AdapterDataSetObserver mDataSetObserver;
    /**
     * -1 while no cursor is set.
     */
    public int rowIdColumn;

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup viewGroup);

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        if (cursor == oldCursor) {
            // Passing the current cursor again changes nothing, and because oldCursor is cleared,
            // the cursor is not closed.
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                if (this.changeObserver != null) {
                    oldCursor.unregisterContentObserver(this.changeObserver);
                }
                if (this.mDataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(this.mDataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (this.changeObserver != null) {
                    cursor.registerContentObserver(this.changeObserver);
                }
                if (this.mDataSetObserver != null) {
                    cursor.registerDataSetObserver(this.mDataSetObserver);
                }
                // getColumnIndexOrThrow throws if the cursor has no _id column, after the cursor
                // and observers have already been switched.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                // With no cursor the list is invalidated rather than just told that its data
                // changed.
                notifyDataSetInvalidated();
            }
        }
        // the replaced cursor is closed
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public final int getCount() {
        if (!dataValid || cursor == null) {
            return 0;
        }
        return this.cursor.getCount();
    }

    @Override
    public final Object getItem(int position) {
        if (!dataValid || cursor == null) {
            return null;
        }
        this.cursor.moveToPosition(position);
        // Returns the cursor itself, moved to the position, not a copy of the row.
        return this.cursor;
    }

    @Override
    public final long getItemId(int position) {
        // Returns 0 when there is no data or the position cannot be reached.
        if (!dataValid || cursor == null || !this.cursor.moveToPosition(position)) {
            return 0;
        }
        return this.cursor.getLong(this.rowIdColumn);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (this.cursor.moveToPosition(position)) {
            View autoView;
            if (convertView == null) {
                // A new row view is made only when none can be reused; both paths are then bound
                // to the current cursor row.
                autoView = newView(parent);
            } else {
                autoView = convertView;
            }
            bindView(autoView, this.cursor);
            return autoView;
        } else {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            // Drop-down rows assume the runtime class is InflatingCursorAdapter and inflate its
            // dropDownLayout. Unlike getView, this does not check whether the move succeeded.
            View view = convertView == null
                    ? ((InflatingCursorAdapter) this).inflater.inflate(((InflatingCursorAdapter) this).dropDownLayout, parent, false)
                    : convertView;
            bindView(view, this.cursor);
            return view;
        }
        return null;
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            CursorAdapterFilter filter = new CursorAdapterFilter();
            filter.host = this;
            this.filter = filter;
        }
        return this.filter;
    }
}
