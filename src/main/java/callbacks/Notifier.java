/*
 * Single no-argument callback for plain notifications.
 */
package callbacks;

/**
 * A plain notification with no data.
 */
public interface Notifier {
    void onNotify();
}
