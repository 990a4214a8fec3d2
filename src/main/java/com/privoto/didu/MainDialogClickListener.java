/*
 * Handles the OK button of a dialog, and the uri given at construction decides what it does.
 * Without a uri it asks the activity to exit. With one it parses the uri into an intent and starts
 * that intent.
 */
package com.privoto.didu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URISyntaxException;

/**
 * The OK button of MainActivity's two dialogs: with a uri it opens the app that handles it,
 * without one it confirms the exit.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Uri uri;

    public MainDialogClickListener(MainActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null uri means the exit dialog, so only exitApp(true) runs.
        if (this.uri == null) {
            this.activity.exitApp(true);
            return;
        }
        try {
            // URI_INTENT_SCHEME reads intent-style uris, so any action, extras and flags written
            // into the uri become part of the intent.
            Intent intent = Intent.parseUri(this.uri.toString(), Intent.URI_INTENT_SCHEME);
            // Clearing the component and the selector makes the system resolve the intent by its
            // action, data and categories, not by a component the uri names.
            intent.setComponent(null);
            intent.setSelector(null);
            this.activity.startActivity(intent);
        } catch (URISyntaxException e) {
            // On a malformed uri the error is logged and the click does nothing more.
            Log.e("confirmOpenApp", "URISyntaxException: " + e.getLocalizedMessage());
        }
    }
}
