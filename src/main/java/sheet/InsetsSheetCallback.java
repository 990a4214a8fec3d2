/*
 * Bottom sheet callback that recomputes the sheet's top padding on every state change and every
 * slide. It uses the insets captured at construction, so later inset changes are not seen.
 * attachWindow also applies the padding once right away.
 */
package sheet;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet's content below the status bar when it is dragged up under it.
 */
public class InsetsSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final View bottomSheet;
    public final WindowInsetsCompat insets;
    public final int initialPaddingTop;
    public Window window;

    public InsetsSheetCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
        // Saved before any padding is applied, so the sheet can return to it once its top clears
        // the status bar.
        this.initialPaddingTop = bottomSheet.getPaddingTop();
    }

    public void attachWindow(Window window) {
        this.window = window;
        // Applies padding now, so it is right before the first callback arrives.
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onStateChanged(View sheet, int newState) {
        setPaddingForPosition(sheet);
    }

    @Override
    public void onSlide(View sheet, float slideOffset) {
        setPaddingForPosition(sheet);
    }

    private void setPaddingForPosition(View sheet) {
        int insetTop = insets.getSystemWindowInsetTop();
        // With an inset of 60: a top of 20 gives padding 40, so the content starts at 60. A top of
        // 60 or more gives initialPaddingTop.
        int paddingTop = sheet.getTop() < insetTop ? insetTop - sheet.getTop() : initialPaddingTop;
        sheet.setPadding(sheet.getPaddingLeft(), paddingTop, sheet.getPaddingRight(), sheet.getPaddingBottom());
    }
}
