/*
 * Sets the process-wide default night mode, which AppCompat applies to its running activities as
 * well.
 */
package app.compat;

import androidx.appcompat.app.AppCompatDelegate;

/** AppCompat's night mode: 1 is off (MODE_NIGHT_NO), 2 is on (MODE_NIGHT_YES). */
public final class NightModeHelper {
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
