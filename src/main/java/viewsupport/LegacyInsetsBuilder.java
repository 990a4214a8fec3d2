package viewsupport;

import androidx.core.view.WindowInsetsCompat;

/**
 * Builds window insets on releases before API 29.
 */
public class LegacyInsetsBuilder {
    public final WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder();
}
