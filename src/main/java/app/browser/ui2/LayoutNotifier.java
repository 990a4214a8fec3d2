/*
 * Callback a view receives once its layout pass has completed.
 */
package app.browser.ui2;

/**
 * A view that is told when its layout has finished.
 */
public interface LayoutNotifier {
    void onLayoutFinished();
}
