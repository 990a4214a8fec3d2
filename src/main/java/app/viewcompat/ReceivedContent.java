/*
 * Immutable envelope around ContentDetails, passed to and returned from a ContentReceiver.
 */
package app.viewcompat;

/**
 * Content handed to a view (paste, drop, input method), as a ContentReceiver gets it.
 */
public final class ReceivedContent {
    public final ContentDetails details;

    public ReceivedContent(ContentDetails details) {
        this.details = details;
    }
}
