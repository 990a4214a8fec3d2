/*
 * Callback that consumes received content and returns whatever it did not handle.
 */
package app.viewcompat;

import android.view.View;

/**
 * Inserts received content into a view; returns what it left unhandled, or null.
 */
public interface ContentReceiver {
    ReceivedContent onReceiveContent(View view, ReceivedContent payload);
}
