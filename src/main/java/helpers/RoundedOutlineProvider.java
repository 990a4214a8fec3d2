/*
 * Outline provider for a view, with the corner radius converted to pixels once.
 */
package helpers;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rectangle whose corners are rounded by the given radius in dp.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(Context context, int radiusDp) {
        // dp to pixels using density at construction: 8 dp at density 2.0 gives 16 px.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Reads the view's current size on each call, starting at its origin.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
