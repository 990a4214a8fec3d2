/*
 * Keeps the activity's requested orientation in step with the "vertical_screen_lock" choice and
 * the system auto-rotate switch. applyOrientation reads both values and picks an orientation.
 * register subscribes this observer to the system auto-rotate setting, and each later change
 * arrives in onChange, which runs applyOrientation again. The lock value is cached on AppState
 * after its first read from SharedState's preferences.
 */
package app.browser.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class AutoRotationObserver extends ContentObserver {
    public final Activity activity;
    public final ContentResolver resolver;

    public AutoRotationObserver(Handler handler, Activity activity) {
        super(handler);
        this.resolver = activity.getContentResolver();
        this.activity = activity;
    }

    public final void applyOrientation() {
        Activity activity = this.activity;
        AppState state = AppState.getInstance();
        // The preference is read only while the cached value is empty. After that the cached
        // string is reused, so a changed preference takes effect only once
        // AppState.verticalScreenLock is set again.
        if (state.verticalScreenLock.isEmpty()) {
            state.verticalScreenLock = ((SharedPreferences) SharedState.getInstance().delegate).getString("vertical_screen_lock", "default");
        }
        String verticalScreenLock = state.verticalScreenLock;
        try {
            boolean autoRotate = Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation") == 1;

            char lockMode = 65535;
            // The case labels are the String hash codes of "a", "h" and "auto", and equals guards
            // each one against collisions. Any other value, "default" included, leaves lockMode at
            // 65535 and takes the default branch.
            switch (verticalScreenLock.hashCode()) {
                case 97:
                    if (verticalScreenLock.equals("a")) {
                        lockMode = 1;
                        break;
                    }
                    break;
                case 104:
                    if (verticalScreenLock.equals("h")) {
                        lockMode = 2;
                        break;
                    }
                    break;
                case 3005871:
                    if (verticalScreenLock.equals("auto")) {
                        lockMode = 0;
                        break;
                    }
                    break;
            }

            // The values are the ActivityInfo orientation constants. "auto" gives unspecified (-1)
            // and "a" gives full sensor (10). "h" gives sensor landscape (6) with auto-rotate on,
            // or fixed landscape (0) with it off. Anything else gives sensor portrait (7) or fixed
            // portrait (1). Example: "h" with auto-rotate off requests 0.
            switch (lockMode) {
                case 0:
                    activity.setRequestedOrientation(-1);
                    break;
                case 1:
                    activity.setRequestedOrientation(10);
                    break;
                case 2:
                    if (autoRotate) {
                        activity.setRequestedOrientation(6);
                    } else {
                        activity.setRequestedOrientation(0);
                    }
                    break;
                default:
                    if (autoRotate) {
                        activity.setRequestedOrientation(7);
                    } else {
                        activity.setRequestedOrientation(1);
                    }
                    break;
            }
        } catch (Settings.SettingNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public final void register() {
        Uri uri = Settings.System.getUriFor("accelerometer_rotation");
        this.resolver.registerContentObserver(uri, false, this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        applyOrientation();
    }
}
