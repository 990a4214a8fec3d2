/*
 * Covers AppState's static helpers on a plain activity: the full-screen flags with the cutout
 * mode, the status-bar style, the dialog width, trimmed clipboard copies with their toast, and
 * recursive deletion. Each test begins from a restarted process through
 * MainActivityTest.restartProcess, so shared singletons carry nothing over between tests.
 */
package com.privoto.didu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.browser.ui2.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
    }

    @Test
    public void windowHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.setFullScreen(activity, true);
        // Only the bits inside the 0x1706 mask are compared, so other flags on the decor view do
        // not affect the check.
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1706);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // the fullscreen setting is off: only part of the mask is cleared
        AppState.setFullScreen(activity, false);
        assertEquals(0x1100, activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1706);
        assertEquals(0, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        AppState.setStatusBarStyle(activity, 1);
        // Style 1 leaves exactly 0x2000 set, replacing the full-screen bits from above, and style
        // 2 clears every flag.
        assertEquals(0x2000, activity.getWindow().getDecorView().getSystemUiVisibility());
        AppState.setStatusBarStyle(activity, 2);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());

        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").create();
        dialog.show();
        AppState.setDialogWidth(activity, dialog);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is 85 percent of the shorter screen side, so it is the same in either
        // orientation; for example, a 320 by 470 display gives (int)(320 * 0.85f) = 272.
        assertEquals((int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.85f), dialog.getWindow().getAttributes().width);

        // The spaces and the newline around the address are trimmed before it is copied.
        AppState.copyToClipboard(activity, "  http://a.com/ \n");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals("http://a.com/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRecursivelyRemovesTheTree() throws Exception {
        // The tree is a directory holding a subdirectory with one file, so deletion must empty two
        // levels before removing the root.
        File dir = new File(MyApplication.instance.getCacheDir(), "d");
        new File(dir, "sub").mkdirs();
        assertTrue(new File(dir, "sub/f").createNewFile());
        assertTrue(AppState.deleteRecursively(dir));
        assertFalse(dir.exists());
    }
}
