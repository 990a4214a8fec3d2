/*
 * Click listener whose onClick ignores every click it receives.
 */
package app.browser.ui2;

import android.view.View;

import sheet.BottomSheetHost;

public final class NoOpClickListener implements View.OnClickListener {
    public BottomSheetHost sheet;

    @Override
    public final void onClick(View v) {
        // 不做任何处理
    }
}
