/*
 * Observes content changes for a cursor adapter or for a listener, selected by mode. The
 * constructor shown builds mode 0, which also accepts the adapter's own notifications. In that
 * mode each change requeries the adapter's cursor when autoRequery is on and the cursor is open,
 * and stores the result in dataValid.
 */
package app.cursor;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.ChangeListener;

/**
 * Content observer whose behaviour depends on {@link #mode}: mode 0 requeries the cursor of a
 * {@link CursorListAdapter}, mode 1 forwards the change to its target.
 */
public final class CursorObserver extends ContentObserver {
    public final int mode;
    public final Object target;

    public CursorObserver(CursorListAdapter adapter) {
        // new Handler() binds to the calling thread's Looper, so it must be created on a thread
        // that has one, and changes are delivered there.
        super(new Handler());
        mode = 0;
        target = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        switch (mode) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (mode) {
            case 0: {
                CursorListAdapter owner = (CursorListAdapter) target;
                if (owner.autoRequery && owner.cursor != null && !owner.cursor.isClosed()) {
                    // requery returns false on failure, which makes the adapter report no rows
                    // until a new cursor is set.
                    owner.dataValid = owner.cursor.requery();
                }
                return;
            }
            default:
                super.onChange(selfChange);
                return;
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (mode) {
            case 1:
                ((ChangeListener) target).onChanged();
                return;
            default:
                // ContentObserver's two-argument onChange calls the one-argument form, so in mode
                // 0 a change with a URI still reaches the requery.
                super.onChange(selfChange, uri);
                return;
        }
    }
}
