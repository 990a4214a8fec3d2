package ui.behavior;

import android.graphics.Insets;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.activity.result.d_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.c0_2;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import f0.c2_2;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewCallbackHolderTest {
    @Test
    public void fragmentViewCallbackIsUnregisteredWhenItsFragmentsViewArrives() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentStateAdapter adapter = new FragmentStateAdapter(activity) {
            @Override
            public Fragment createFragment(int position) {
                return new Fragment();
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        Fragment page = new Fragment();
        FrameLayout box = new FrameLayout(activity);
        ViewCallbackHolder dispatcher = new ViewCallbackHolder(activity.getSupportFragmentManager());
        List<c0_2> callbacks = (List<c0_2>) dispatcher.target;
        c0_2 other = new c0_2(new d_2(new Fragment(), box, adapter), true);
        callbacks.addAll(Arrays.asList(other, new c0_2(new d_2(page, box, adapter), false)));
        // A child fragment's event reaches only callbacks registered as recursive.
        dispatcher.dispatchFragmentRemoved(page, new View(activity), true);
        assertEquals(2, callbacks.size());
        dispatcher.dispatchFragmentRemoved(page, new View(activity), false);
        assertEquals(Arrays.asList(other), callbacks);
    }

    @Test
    public void pagerKeepsSmallestInsetsItsChildrenLeave() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.addView(new View(pager.getContext()));
        ViewCallbackHolder listener = new ViewCallbackHolder(pager);
        c2_2 insets = new c2_2(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        assertEquals(48, listener.j(pager, insets).a());
        View consuming = new View(pager.getContext());
        consuming.setOnApplyWindowInsetsListener((v, given) -> given.consumeSystemWindowInsets());
        pager.addView(consuming);
        c2_2 result = listener.j(pager, insets);
        assertEquals(0, result.a());
        assertEquals(0, result.d());
    }

    @Test
    public void fontResultsReachTheirCallback() {
        List<Object> received = new ArrayList<>();
        ViewCallbackHolder poster = new ViewCallbackHolder(new n1.a_2() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                received.add(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                received.add(reason);
            }
        }, 3, new Handler(Looper.getMainLooper()));
        poster.postResult(new c0.h_2(Typeface.DEFAULT, 0));
        poster.postResult(new c0.h_2(null, 3));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Typeface.DEFAULT, 3), received);
    }
}
