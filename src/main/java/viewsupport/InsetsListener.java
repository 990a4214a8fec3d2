/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package viewsupport;

import android.view.View;

/**
 * Applies window insets to a view and returns what is left of them.
 */
public interface InsetsListener {
    InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets);
}
