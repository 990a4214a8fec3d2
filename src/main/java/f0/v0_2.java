package f0;

import android.view.View;
import android.view.WindowInsets;

public final class v0_2 {
    /**
     * Lets the view apply the insets to itself; returns what it leaves.
     */
    public static c2_2 i(View view, c2_2 insets) {
        WindowInsets result = view.onApplyWindowInsets(insets.a.insets);
        return result.equals(insets.a.insets) ? insets : new c2_2(result);
    }

    /**
     * Dispatches the insets to the view and its listener or children; returns what they leave.
     */
    public static c2_2 b(View view, c2_2 insets) {
        WindowInsets result = view.dispatchApplyWindowInsets(insets.a.insets);
        return result.equals(insets.a.insets) ? insets : new c2_2(result);
    }
}
