/*
 * Horizontal progress bar; setWebProgress sets the value and hides the bar once it reaches 100.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The page load progress under the top bar: shown while a page loads, hidden at 100.
 */
public final class WebProgressBar extends ProgressBar {
    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public final void setWebProgress(int progress) {
        setProgress(progress);
        // Any value below 100, including 0, makes the bar visible again.
        setVisibility(progress < 100 ? VISIBLE : GONE);
    }
}
