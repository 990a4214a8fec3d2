package com.privoto.didu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.privoto.didu.browser.search.SearchActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.browser.TabManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not one of the tests: Robolectric creates MyApplication and the
 * launcher MainActivity as Android does; an address given as -Durl=... is typed into the search
 * screen, whose result goes back to MainActivity. Then the screen's state is printed and the window
 * is written to target/screen.png (Robolectric's default graphics mode draws no pixels; its native
 * mode cannot load the system fonts here).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // A device has this setting; Robolectric's settings start empty.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            main.findViewById(R.id.nav_search).performClick();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
            search.searchInput.setText(url);
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
            shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        }
        // Robolectric's WebView loads nothing: run the page-load callbacks a loaded page would.
        shadowOf(TabManager.getInstance(main).getCurrentTab()).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("title bar: " + main.addressBar.getText());
        System.out.println("tabs: " + main.y.getText());
        System.out.println("url: " + TabManager.getInstance(main).getCurrentTab().getUrl());
        try {
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("screenshot", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } catch (RuntimeException | LinkageError e) {
            System.out.println("screenshot: not written (" + e + ")");
        }
    }
}
