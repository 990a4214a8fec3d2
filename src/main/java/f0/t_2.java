package f0;

import android.view.View;

/**
 * Applies window insets to a view and returns what is left for its children.
 */
public interface t_2 {
    c2_2 j(View v, c2_2 insets);
}
