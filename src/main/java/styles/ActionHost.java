/*
 * Steps a pager by a page and handles window insets.
 */
package styles;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Page action on a pager and window insets handling.
 */
public interface ActionHost {
    boolean advancePager(View view);

    WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets);
}
