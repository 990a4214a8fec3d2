/*
 * Callback given an int state whenever a view's state changes.
 */
package listener;

/**
 * Told when a view's state changes (0: idle).
 */
public interface ViewStateListener {
    void onStateChanged(int state);
}
