package viewsupport;

import androidx.core.view.WindowInsetsCompat;

/**
 * Builds window insets on API 29.
 */
public class InsetsBuilder29 {
    public final WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder();
}
