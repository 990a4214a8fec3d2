/*
 * Abstract cursor adapter that keeps an inflater and a drop-down layout id for subclasses to set
 * and use.
 */
package ui.behavior;

import android.view.LayoutInflater;

import app.cursor.CursorListAdapter;

/**
 * A CursorListAdapter whose drop-down rows are inflated from dropDownLayout.
 */
public abstract class InflatingCursorAdapter extends CursorListAdapter {
    public LayoutInflater inflater;
    public int dropDownLayout;
}
