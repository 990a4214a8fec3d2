/*
 * Checks under Robolectric two uses of ViewCallbackHolder: as the window-insets listener of a
 * ViewPager, and as the holder of a font-request callback that receives typeface results through a
 * main-looper Handler. The first test applies the same insets twice and adds a child in between.
 * The second test posts two results and then runs the main looper before it reads what the
 * callback recorded.
 */
package ui.behavior;

import android.graphics.Insets;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.provider.FontsContractCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewCallbackHolderTest {
    @Test
    public void pagerKeepsSmallestInsetsItsChildrenLeave() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.addView(new View(pager.getContext()));
        ViewCallbackHolder listener = new ViewCallbackHolder(pager);
        // The system-window insets are 24 at the top and 48 at the bottom. The only child is a
        // plain View that consumes nothing, so the result is expected to keep the bottom 48.
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        assertEquals(48, listener.onApplyWindowInsets(pager, insets).getSystemWindowInsetBottom());
        View consuming = new View(pager.getContext());
        // This child consumes its system-window insets and so leaves zeros on every side. Once it
        // is added, the asserts below expect both the top and the bottom of the result to drop to
        // 0.
        consuming.setOnApplyWindowInsetsListener((v, given) -> given.consumeSystemWindowInsets());
        pager.addView(consuming);
        WindowInsetsCompat result = listener.onApplyWindowInsets(pager, insets);
        assertEquals(0, result.getSystemWindowInsetBottom());
        assertEquals(0, result.getSystemWindowInsetTop());
    }

    @Test
    public void fontResultsReachTheirCallback() {
        List<Object> received = new ArrayList<>();
        // The callback records what each result carried, in order: the Typeface on success, or the
        // boxed int reason on failure.
        ViewCallbackHolder poster = new ViewCallbackHolder(new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                received.add(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                received.add(reason);
            }
        }, 3, new Handler(Looper.getMainLooper()));
        poster.postResult(new TypefaceResult(Typeface.DEFAULT, 0));
        // A null typeface with 3 is expected to arrive at onTypefaceRequestFailed as reason 3,
        // which is the only path that adds an Integer to the list.
        poster.postResult(new TypefaceResult(null, 3));
        // Runs the messages queued on the main looper, so the list is checked only after anything
        // the holder posted through its Handler has run.
        ShadowLooper.idleMainLooper();
        // The expected order matches the order of the posts: the success first, then the failure
        // reason.
        assertEquals(Arrays.asList(Typeface.DEFAULT, 3), received);
    }
}
