/*
 * Runs the double-click action from handleClick only while armed is set; no method here writes
 * lastReleaseTime or armed, so callers must set them.
 */
package util;

/**
 * Double-click detection fed by TouchHandler: armed is true while the previous release is recent
 * enough (300 ms) for this one to be its second click.
 */
public final class ClickTimer {
    public long lastReleaseTime;
    public boolean armed;
    public final Runnable onDoubleClick;

    public ClickTimer(Runnable onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public final void handleClick() {
        if (this.armed) {
            this.onDoubleClick.run();
        }
    }
}
