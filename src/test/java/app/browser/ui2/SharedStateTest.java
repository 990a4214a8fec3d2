/*
 * Robolectric tests for SharedState, whose constructor argument selects the role under test. The
 * roles are the preference wrapper returned by getInstance, font matching and typeface loading, a
 * byte reader over a ByteBuffer, a profile-install result handler inside a broadcast receiver, an
 * insets listener and a permission interceptor.
 */
package app.browser.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import fontprovider.FontInfo;
import fontresources.FontFamilyEntry;
import fontresources.FontFileEntry;
import panels.InsetPanel;
import permissions.PermissionCallback;
import viewsupport.InsetsSnapshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAreTheAppConfigAndStoreEachType() {
        SharedState.instance = null; // may hold an earlier test's application
        SharedState state = SharedState.getInstance();
        SharedPreferences config = context.getSharedPreferences("config", 0);
        assertSame(config, state.delegate);
        for (Object value : new Object[]{"no", 3, 4L, 1.5f, true, 2.5d}) {
            state.putPreference(value, "k" + value);
        }
        assertEquals("no", config.getString("kno", null));
        assertEquals(3, config.getInt("k3", 0));
        assertEquals(4L, config.getLong("k4", 0));
        assertEquals(1.5f, config.getFloat("k1.5", 0), 0f);
        assertTrue(state.getBooleanPref("ktrue", false));
        assertFalse(config.contains("k2.5")); // an unsupported type writes nothing
        state.saveBooleanPref("ktrue", false);
        assertFalse(state.getBooleanPref("ktrue", true));
        // A key that was never written returns the caller's default.
        assertTrue(state.getBooleanPref("missing", true));
    }

    @Test
    public void selectBestPicksNearestWeightAndSlant() {
        SharedState state = new SharedState(8);
        FontInfo regular = new FontInfo(Uri.EMPTY, 400, false);
        FontInfo bold = new FontInfo(Uri.EMPTY, 700, false);
        FontInfo boldItalic = new FontInfo(Uri.EMPTY, 700, true);
        FontInfo[] fonts = {regular, bold, boldItalic};
        assertSame(bold, state.findBestFont(Typeface.BOLD, fonts));
        assertSame(boldItalic, state.findBestFont(Typeface.BOLD_ITALIC, fonts));
        assertSame(regular, state.findBestFont(Typeface.ITALIC, fonts));
        assertSame(bold, state.findBestFont(Typeface.BOLD, new FontInfo[]{bold, new FontInfo(Uri.EMPTY, 700, false)}));
        assertNull(state.findBestFont(Typeface.NORMAL, new FontInfo[0]));
    }

    @Test
    public void typefacesFromStreamProviderAndResources() throws Exception {
        SharedState state = new SharedState(8);
        try (InputStream font = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
            assertNotNull(state.createTypefaceFromStream(context, font));
        }
        InputStream closed = new java.io.FileInputStream(context.getPackageCodePath());
        closed.close();
        assertNull(state.createTypefaceFromStream(context, closed));
        assertEquals(0, context.getCacheDir().list((dir, name) -> name.startsWith(".font")).length);
        // Empty font list, unreadable URI, missing resource
        assertNull(state.createTypefaceFromProvider(context, new FontInfo[0], 0));
        FontInfo missing = new FontInfo(Uri.parse("content://nobody/font.ttf"), 400, false);
        assertNull(state.createTypefaceFromProvider(context, new FontInfo[]{missing}, 0));
        assertNull(state.createTypefaceFromInfo(context, new FontFamilyEntry(new FontFileEntry[0]), context.getResources(), 0));
        FontFileEntry absent = new FontFileEntry("absent.ttf", 400, false, 0x7f0f0fff);
        assertNull(state.createTypefaceFromInfo(context, new FontFamilyEntry(new FontFileEntry[]{absent}), context.getResources(), 0));
    }

    @Test
    public void readsUnsignedBigEndianIntsAndSkips() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{-1, -1, -1, -1, 9, 9, 0, 0, 1, 2}).order(ByteOrder.LITTLE_ENDIAN);
        SharedState reader = new SharedState(buffer);
        assertEquals(4294967295L, reader.readUnsignedInt());
        reader.skipBytes(2);
        assertEquals(258L, reader.readUnsignedInt());
        assertThrows(IllegalArgumentException.class, () -> reader.skipBytes(1));
    }

    @Test
    public void profileInstallResultsBecomeTheReceiverResult() {
        for (int code : new int[]{1, 7, 9}) {
            ShadowLog.clear();
            int[] result = new int[1];
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    new SharedState(0, this).onResult(code, code == 7 ? new IOException("io") : null);
                    result[0] = getResultCode();
                }
            }, new IntentFilter("test.PROFILE" + code), Context.RECEIVER_NOT_EXPORTED);
            context.sendOrderedBroadcast(new Intent("test.PROFILE" + code), null);
            // Idling the main looper delivers the broadcast before the result is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(code, result[0]);
            ShadowLog.LogItem item = ShadowLog.getLogsForTag("ProfileInstaller").get(0);
            assertEquals(code == 1 ? "RESULT_INSTALL_SUCCESS" : code == 7 ? "RESULT_IO_EXCEPTION" : "", item.msg);
            assertEquals(code == 7 ? Log.ERROR : Log.DEBUG, item.type);
        }
    }

    @Test
    public void insetsPadThePanelExceptAtTheTop() {
        InsetPanel panel = new InsetPanel(context);
        panel.setPadding(0, 5, 0, 0);
        InsetsSnapshot insets = new InsetsSnapshot(new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(1, 20, 3, 4)).build());
        assertSame(insets, new SharedState(3, panel).onApplyInsets(panel, insets));
        assertArrayEquals(new int[]{1, 5, 3, 4}, new int[]{panel.getPaddingLeft(), panel.getPaddingTop(), panel.getPaddingRight(), panel.getPaddingBottom()});
        // A coordinator draws only while there is a top inset.
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        new SharedState(6, coordinator).onApplyInsets(coordinator, insets);
        assertFalse(coordinator.willNotDraw());
        new SharedState(6, coordinator).onApplyInsets(coordinator, new InsetsSnapshot(new WindowInsetsCompat.Builder().build()));
        assertTrue(coordinator.willNotDraw());
    }

    @Test
    public void interceptorPassesResultsToTheCallback() {
        ArrayList<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void showStoragePrompt(boolean allGranted) {
                answers.add("granted " + allGranted);
            }

            @Override
            public void onPermissionDenied(boolean doNotAskAgain) {
                answers.add("denied " + doNotAskAgain);
            }
        };
        // The interceptor forwards onGranted to showStoragePrompt with the all-granted flag, and
        // onDenied to onPermissionDenied with the do-not-ask flag. A null callback is ignored
        // without error.
        SharedState interceptor = new SharedState(3, null);
        ArrayList camera = new ArrayList(Arrays.asList("android.permission.CAMERA"));
        interceptor.onGranted(null, camera, camera, false, callback);
        interceptor.onDenied(null, camera, camera, true, callback);
        interceptor.onGranted(null, camera, camera, true, null);
        assertEquals(Arrays.asList("granted false", "denied true"), answers);
    }
}
