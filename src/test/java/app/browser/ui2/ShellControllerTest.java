/*
 * Robolectric tests for ShellController, whose constructor argument selects its role: an activity
 * stack, a next-page pager action, a submenu callback relay, a hover handler for cascading menus,
 * or a camera permission callback. Several tests pair it with a SharedState built on the same
 * object, for example the file chooser starting from the stack's top activity, and the
 * previous-page action.
 */
package app.browser.ui2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import menu.CascadingPopup;
import menu.PopupMenuInfo;
import menu.SubMenuCallback;
import paging.PageAccessibility;
import widget.OverflowPresenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activityStackTracksTopFirstAndFinishesByClass() {
        ShellController stack = new ShellController(0);
        assertNull(stack.getTopActivity());
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity fragmentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        stack.pushActivity(plain);
        stack.pushActivity(fragmentActivity);
        assertSame(fragmentActivity, stack.getTopActivity());
        assertSame(plain, stack.getFirstActivity());
        // Only the exact class is finished; the subclass stays on the stack.
        stack.finishActivitiesOf(Activity.class);
        assertTrue(plain.isFinishing());
        assertFalse(fragmentActivity.isFinishing());
        assertSame(fragmentActivity, stack.getFirstActivity());
        // The file chooser (SharedState kind 18) starts from the top activity.
        ShellController.instance = null;
        ShellController.getInstance().pushActivity(fragmentActivity);
        assertSame(fragmentActivity, new SharedState(18).delegate);
    }

    @Test
    public void pageActionsMoveThePagerOnlyWhileInputIsEnabled() {
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        PageAccessibility access = new PageAccessibility(pager);
        ShellController next = new ShellController(access);
        SharedState previous = new SharedState(17, access);
        assertTrue(next.advancePager(pager));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(previous.perform(pager));
        assertEquals(0, pager.getCurrentItem());
        pager.setUserInputEnabled(false);
        assertTrue(next.advancePager(pager));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void subMenuEventsReachThePresenterCallback() {
        MenuBuilder root = new MenuBuilder(context);
        SubMenuBuilder sub = (SubMenuBuilder) root.addSubMenu("more");
        OverflowPresenter presenter = new OverflowPresenter(root);
        ShellController menus = new ShellController(presenter);
        assertFalse(menus.onSubMenuSelected(sub));
        List<String> calls = new ArrayList<>();
        presenter.callback = new SubMenuCallback() {
            @Override
            public void onSubMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
                calls.add("closed " + (menu == sub));
            }

            @Override
            public boolean onSubMenuSelected(MenuBuilder menu) {
                calls.add("selected " + (menu == sub));
                return true;
            }
        };
        assertFalse(menus.onSubMenuSelected(root));
        assertTrue(menus.onSubMenuSelected(sub));
        menus.onSubMenuClosed(sub, false);
        assertEquals(Arrays.asList("selected true", "closed true"), calls);
    }

    @Test
    public void hoverOpensASubmenuAfter200msUnlessCancelled() {
        CascadingPopup popup = new CascadingPopup();
        MenuBuilder first = new MenuBuilder(context);
        popup.showingMenus.add(new PopupMenuInfo(first));
        popup.showingMenus.add(new PopupMenuInfo(new MenuBuilder(context)));
        ShellController hover = new ShellController(popup);
        MenuItemImpl opener = (MenuItemImpl) first.addSubMenu("sub").getItem();
        boolean[] opened = {false};
        opener.setOnMenuItemClickListener(item -> opened[0] = true);
        MenuBuilder hidden = new MenuBuilder(context);
        hover.showSubMenu(hidden, opener);
        // hidden is not among the showing menus, so no message is queued for it.
        assertFalse(popup.hoverHandler.hasMessages(0, hidden));
        hover.showSubMenu(first, opener);
        hover.cancelMenuMessages(first, opener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(opened[0]);
        hover.showSubMenu(first, opener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(opened[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(opened[0]);
    }

    @Test
    public void cameraDenialAnswersThePageOnce() {
        // The granted path (camera intent with a provider URI) is covered by BrowserPageTest's
        // file chooser test: FileProvider keeps its roots in a static cache, so only one test may use it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With the all-granted flag false, showStoragePrompt starts no activity.
        ShellController camera = new ShellController(new SharedState(0, activity));
        camera.showStoragePrompt(false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Refusal answers the page's chooser with null, once.
        List<Object> answers = new ArrayList<>();
        // pendingCallback is a static slot. The first denial answers it with null and clears it,
        // so the second denial finds nothing and adds no answer.
        SharedState.pendingCallback = (ValueCallback<Object>) answers::add;
        camera.onPermissionDenied(false);
        camera.onPermissionDenied(false);
        assertEquals(Arrays.asList((Object) null), answers);
        assertNull(SharedState.pendingCallback);
        assertEquals("已拒绝授权，请手动授予相机权限", ShadowToast.getTextOfLatestToast());
    }
}
