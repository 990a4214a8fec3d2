/*
 * Does nothing on click; StoragePermissionHandler uses it for a cancel button that only closes the
 * dialog.
 */
package app.browser;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
