package ui.behavior;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cursor.CursorListAdapter;
import app.cursor.CursorObserver;

/**
 * A CursorListAdapter whose rows and drop-down rows are inflated from layouts. It watches the
 * cursor it is given: content changes requery it when autoRequery is set.
 */
public abstract class InflatingCursorAdapter extends CursorListAdapter {
    public final LayoutInflater inflater;
    public final int layout;
    public int dropDownLayout;

    public InflatingCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.dropDownLayout = layout;
        this.autoRequery = autoRequery;
        this.changeObserver = new CursorObserver(this);
        this.mDataSetObserver = new AdapterDataSetObserver(this);
        this.rowIdColumn = -1;
        changeCursor(cursor);
    }

    @Override
    public View newView(ViewGroup viewGroup) {
        return inflater.inflate(layout, viewGroup, false);
    }
}
