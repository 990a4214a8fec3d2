/*
 * Looks up the main screen's two panel views once from the root and keeps them. Content wraps the
 * main panel, so callers reach it through content.mainPanel.
 */
package app.layout;

import android.view.View;

import com.privoto.didu.R;

/**
 * The main screen's two panels: content.mainPanel holds the browser (bars and pages), altPanel is
 * shown in its place by menu row 15 until TabManager.switchPage brings the browser back.
 */
public final class MainLayout {
    public final Content content;
    public final View altPanel;

    public MainLayout(View root) {
        this.content = new Content(root.findViewById(R.id.main_panel));
        this.altPanel = root.findViewById(R.id.alt_panel);
    }

    public static final class Content {
        public final View mainPanel;

        public Content(View mainPanel) {
            this.mainPanel = mainPanel;
        }
    }
}
