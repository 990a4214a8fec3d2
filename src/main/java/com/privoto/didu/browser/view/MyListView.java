/*
 * Adds a flag to ListView that is true from the start of a measure pass until the next layout pass
 * begins. onLayoutFinished is an empty implementation.
 */
package com.privoto.didu.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.browser.ui2.LayoutNotifier;

public class MyListView extends ListView implements LayoutNotifier {

    public boolean measuring;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure, so the flag is already true during the measure pass.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayoutFinished() {

    }
}
