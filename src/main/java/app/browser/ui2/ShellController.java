/*
 * Behaviour comes from the single field activityStack, which each method casts to the type it
 * needs: a Stack of weak Activity references, CascadingPopup, OverflowPresenter,
 * PageAccessibility, BottomSheetHost, SharedState or ViewStateListener. Calling a method on an
 * instance that holds another type throws ClassCastException. The instance from getInstance starts
 * with a null field and gets its Stack on the first pushActivity. In the permission flow,
 * onGranted calls showStoragePrompt on the callback, which launches a capture into a new file,
 * while onPermissionDenied answers the pending upload callback with null.
 */
package app.browser.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.privoto.didu.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.NodeProviderApi26;
import accessibility.NodeProviderBase;
import accessibility.PagedItem;
import accessibility.ViewPagerListener;

import fontresources.FontFileEntry;
import fonts.StyleAccessor;

import listener.ViewStateListener;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.PopupMenuInfo;
import menu.SubMenuCallback;
import menu.ToolbarHost;

import paging.PageAccessibility;

import permissions.PermissionCallback;
import permissions.PermissionInterceptor;
import permissions.PermissionRequester;

import sheet.BottomSheetHost;
import sheet.InsetsSheetCallback;

import styles.ActionHost;

import util.FileUtils;

import widget.MenuCallback;
import widget.MenuViewCallback;
import widget.OverflowPresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShellController implements MenuCallback, SubMenuCallback, MenuViewCallback, ToolbarHost, ActionHost, androidx.emoji2.text.MetadataLoader, ViewPagerListener, PermissionCallback, StyleAccessor, PermissionInterceptor {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile ShellController instance;
    // 视实例用途而定：Activity 栈、Toolbar、菜单弹窗等
    public Object activityStack;

    public static ShellController getInstance() {
        // Unlocked fast path; the second null check inside the lock stops two threads that both
        // saw null from creating two instances.
        if (instance == null) {
            synchronized (ShellController.class) {
                if (instance == null) {
                    // Kind 0 leaves activityStack null, so pushActivity creates the Stack lazily.
                    instance = new ShellController(0);
                }
            }
        }
        return instance;
    }

    // Activity栈管理
    public void pushActivity(Activity activity) {
        // Entries are weak references, so pushing does not keep an Activity alive.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        ((Stack<WeakReference<Activity>>) activityStack).add(new WeakReference<>(activity));
    }

    public Activity getTopActivity() {
        // Prunes cleared references first; the top can still be collected before get() runs, so
        // null remains possible.
        removeFinishedActivities();
        Stack<WeakReference<Activity>> stack = (Stack<WeakReference<Activity>>) activityStack;
        if (stack != null && !stack.isEmpty()) {
            // lastElement is the most recently pushed Activity.
            return stack.lastElement().get();
        }
        return null;
    }

    /**
     * Returns the earliest pushed Activity still referenced, or null when the stack is empty or
     * was never created.
     */
    public Activity getFirstActivity() {
        removeFinishedActivities();
        Stack<WeakReference<Activity>> stack = (Stack<WeakReference<Activity>>) activityStack;
        if (stack != null && !stack.isEmpty()) {
            return stack.firstElement().get(); // 栈底
        }
        return null;
    }

    /**
     * Matches the exact class with equals, so subclasses are kept. Matching entries are removed
     * and finished, and cleared references are pruned in the same pass.
     */
    public void finishActivitiesOf(Class<?> clazz) {
        if (activityStack == null) return;
        Iterator<WeakReference<Activity>> iterator = ((Stack<WeakReference<Activity>>) activityStack).iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                // Removal goes through the iterator, which avoids ConcurrentModificationException
                // during the loop.
                iterator.remove();
            } else if (activity.getClass().equals(clazz)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void removeFinishedActivities() {
        if (activityStack == null) return;
        Iterator<WeakReference<Activity>> iterator = ((Stack<WeakReference<Activity>>) activityStack).iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                iterator.remove();
            }
        }
    }

    public ShellController(int kind) {
        // Only kinds 10 and 14 set the field: 14 gets an empty ArrayList and 10 a node provider.
        // Any other kind, including 0 from getInstance, leaves it null.
        if (kind != 10) {
            if (kind != 14) {
                return;
            }
            activityStack = new ArrayList<>();
            return;
        }
        // Picks NodeProviderApi26 on API 26 and newer and NodeProviderBase below; both are handed
        // this controller.
        activityStack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NodeProviderApi26(this) : new NodeProviderBase(this);
    }

    /**
     * Leaves activityStack null.
     */
    public ShellController() {
    }

    /**
     * Returns null for every index.
     */
    public PagedItem getItemAt(int idx) {
        return null;
    }

    @Override
    public int getWeight(Object entry) {
        // entry must be a FontFileEntry; its weight field is returned directly.
        return ((FontFileEntry) entry).weight;
    }

    @Override
    public boolean isItalic(Object entry) {
        // entry must be a FontFileEntry as well.
        return ((FontFileEntry) entry).italic;
    }

    public void hideView(View view) {
        // The view is hidden only while it has a parent, but the listener hears state 0 either
        // way; activityStack must be a ViewStateListener.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((ViewStateListener) activityStack).onStateChanged(0);
    }

    /**
     * Drops only hover messages whose token is this menu, the token that showSubMenu posts with.
     */
    @Override
    public void cancelMenuMessages(MenuBuilder menu, MenuItem item) {
        ((CascadingPopup) activityStack).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onMenuStateChanged() {
    }

    @Override
    public void onMenuClosing(MenuBuilder menu) {
        // With the overflow closed the toolbar would prepare its menu providers, which are
        // private to it.
    }

    @Override
    public void onSubMenuClosed(MenuBuilder menu, boolean z) {
        // A closed submenu also closes its root menu before the presenter's callback, if any, is
        // told.
        if (menu instanceof SubMenuBuilder) {
            menu.getRootMenu().close(false);
        }
        SubMenuCallback callback = ((OverflowPresenter) activityStack).callback;
        if (callback != null) {
            callback.onSubMenuClosed(menu, z);
        }
    }

    @Override
    public boolean onSubMenuSelected(MenuBuilder menu) {
        // The presenter's own menu is refused with false; any other menu goes to the callback, or
        // yields false when there is none.
        if (menu == ((OverflowPresenter) activityStack).menu) {
            return false;
        }
        SubMenuCallback callback = ((OverflowPresenter) activityStack).callback;
        return callback != null ? callback.onSubMenuSelected(menu) : false;
    }

    @Override
    public boolean advancePager(View view) {
        // The next index is read from the view passed in but set on the accessibility object's
        // pager. For example, item 2 moves to 3 with smooth scrolling, and only while user input
        // is enabled. True is returned even when nothing moved.
        ViewPager2 pager = (ViewPager2) view;
        PageAccessibility accessibility = (PageAccessibility) activityStack;
        int nextItem = pager.getCurrentItem() + 1;
        ViewPager2 viewPager = accessibility.viewPager;
        if (viewPager.isUserInputEnabled()) {
            viewPager.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Never handles an item.
        return false;
    }

    @Override
    public void showSubMenu(MenuBuilder menu, MenuItemImpl item) {
        Handler handler = ((CascadingPopup) activityStack).hoverHandler;
        // A null token clears every pending hover message, not only this menu's.
        handler.removeCallbacksAndMessages(null);
        int size = ((CascadingPopup) activityStack).showingMenus.size();
        // Linear search for the menu among the showing popups; -1 means it is not showing, and
        // nothing is posted.
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((PopupMenuInfo) ((CascadingPopup) activityStack).showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // The entry after the menu, or null when it is the last. Example: with A and B showing,
        // menu A gives index 1 and B, while menu B gives index 2 and null.
        PopupMenuInfo nextInfo = index < ((CascadingPopup) activityStack).showingMenus.size()
                ? (PopupMenuInfo) ((CascadingPopup) activityStack).showingMenus.get(index) : null;
        HoverRunnable runnable = new HoverRunnable(this, nextInfo, item, menu, 0);
        // Posted 200 ms ahead on the uptime clock with menu as token, so cancelMenuMessages for
        // the same menu can drop it before it runs.
        long uptime = SystemClock.uptimeMillis() + 200L;
        ((CascadingPopup) activityStack).hoverHandler.postAtTime(runnable, menu, uptime);
    }

    /**
     * z false does nothing. Otherwise a jpg named by the current time goes in the app's external
     * Pictures directory, and its path is kept in SharedState.tag.
     */
    @Override
    public void showStoragePrompt(boolean z) {
        if (z) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // activityStack must be a SharedState whose delegate is an Activity; the file goes in
            // that Activity's app-specific Pictures directory.
            File externalFilesDir = ((Activity) ((SharedState) activityStack).delegate).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(externalFilesDir, System.currentTimeMillis() + ".jpg");
            // The path is stored statically before launching so the result handler can find the
            // picture.
            SharedState.tag = file.getAbsolutePath();
            Uri uri;
            // From API 24 the file is shared as a content URI; the authority is the package name
            // plus ".fileProvider", which must equal the provider authority declared in the
            // manifest.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String authority = ((Activity) ((SharedState) activityStack).delegate).getApplicationContext().getPackageName() + ".fileProvider";
                uri = FileProvider.getUriForFile((Activity) ((SharedState) activityStack).delegate, authority, file);
                // 3 combines the read and write URI grant flags so the camera app can write to the
                // file.
                intent.setFlags(3);
            } else {
                // Up to API 23 the plain file URI is passed.
                uri = Uri.fromFile(file);
            }
            // "output" is the key the capture intent reads for its target URI; the result comes
            // back to the delegate Activity with request code 129.
            intent.putExtra("output", uri);
            ((Activity) ((SharedState) activityStack).delegate).startActivityForResult(intent, 129);
        }
    }

    @Override
    public WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insetsCompat) {
        // activityStack must be a BottomSheetHost. The previous callback is removed before the new
        // one is added, so repeated calls don't leave older ones registered. The insets are
        // returned unchanged.
        BottomSheetHost host = (BottomSheetHost) activityStack;
        InsetsSheetCallback oldCallback = host.edgeToEdgeCallback;
        if (oldCallback != null) {
            host.behavior.removeBottomSheetCallback(oldCallback);
        }
        host.edgeToEdgeCallback = new InsetsSheetCallback(host.bottomSheet, insetsCompat);
        // The new callback is attached to the host window before it starts receiving sheet events.
        host.edgeToEdgeCallback.attachWindow(host.getWindow());
        BottomSheetBehavior behavior = host.behavior;
        InsetsSheetCallback newCallback = host.edgeToEdgeCallback;
        behavior.addBottomSheetCallback(newCallback);
        return insetsCompat;
    }

    @Override
    public void load(FileUtils fileUtils) {
        androidx.emoji2.text.BackgroundThreadFactory threadFactory = new androidx.emoji2.text.BackgroundThreadFactory("EmojiCompatInitializer");
        // Zero core threads, at most one worker and a 15 second keep-alive: tasks wait in the
        // unbounded deque and run one at a time on a thread that exits when idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        // The runnable receives the executor as well as the loader.
        executor.execute(new androidx.emoji2.text.MetadataLoadRunnable(this, fileUtils, executor, 0));
    }

    @Override
    public void onPermissionDenied(boolean z) {
        // Shows a fixed short toast, then answers any pending upload callback with null and clears
        // it so it is not answered twice.
        Toast.makeText(MyApplication.instance,
                "\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u76f8\u673a\u6743\u9650", Toast.LENGTH_SHORT).show();
        ValueCallback uploadCallback = SharedState.pendingCallback;
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            SharedState.pendingCallback = null;
        }
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onPageChanged(int i) {
    }

    /**
     * The granted flag is passed through unchanged to the callback.
     */
    @Override
    public void onGranted(Activity activity, ArrayList permissions, ArrayList permissionsGranted, boolean granted, PermissionCallback callback) {
        if (callback != null) callback.showStoragePrompt(granted);
    }

    @Override
    public void launchRequest(Activity activity, ArrayList permissions, PermissionCallback callback) {
        // Hands the request to PermissionRequester with this object as the interceptor.
        PermissionRequester.request(activity, callback, this, permissions);
    }

    @Override
    public void onDenied(Activity activity, ArrayList permissions, ArrayList denied, boolean neverAsk, PermissionCallback callback) {
        // The denied list and the never-ask flag are passed on unchanged.
        androidx.activity.Helpers.notifyDenied(denied, neverAsk, callback);
    }

    /**
     * Never performs an action.
     */
    public boolean onPerformAction(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Returns null for every index.
     */
    public PagedItem findItemAt(int i) {
        return null;
    }

    public static ShellController obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        // Wraps a new CollectionItemInfo in a fresh controller through the Object constructor; the
        // heading argument is always false.
        return new ShellController(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public ShellController(Object obj) {
        // Accepts any object; its type decides which methods can be called without a
        // ClassCastException.
        activityStack = obj;
    }
}
