package viewsupport;

import androidx.core.view.WindowInsetsCompat;

/**
 * Builds window insets on API 30 and later.
 */
public class InsetsBuilder30 {
    public final WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder();
}
