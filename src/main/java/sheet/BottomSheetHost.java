/*
 * Bottom sheet dialog that keeps its behavior, its sheet container and its inset callback in
 * public fields for other code to use.
 */
package sheet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog with its behavior, sheet view and inset callback in reach.
 */
public class BottomSheetHost extends BottomSheetDialog {
    public final BottomSheetBehavior behavior;
    public FrameLayout bottomSheet;
    /**
     * Null until other code assigns it.
     */
    public InsetsSheetCallback edgeToEdgeCallback;

    public BottomSheetHost(Context context) {
        super(context);
        // Read once after the super constructor, so it is the dialog's own behavior.
        behavior = getBehavior();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The content's parent is taken as the sheet; the cast throws if that parent is not a
        // FrameLayout.
        bottomSheet = (FrameLayout) view.getParent();
    }
}
