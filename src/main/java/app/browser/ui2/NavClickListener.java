/*
 * Routes clicks from the navigation buttons and from the popup and list items wired to this
 * listener. The menu button lazily assembles a BrowserMenuController held only through a weak
 * reference. It inflates the controller's view, popup window, anchor and paged shortcut grid,
 * rebuilding each piece while AppState.menuDirty is set. The tab-list button does the same for
 * PopupManager under tabMenuDirty, after syncing its adapter with PendingQueue.items. The other
 * ids drive the shared TabManager: history, reload, home, search, switching and deleting tabs.
 */
package app.browser.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.privoto.didu.MainActivity;
import com.privoto.didu.R;
import com.privoto.didu.browser.activity.BookmarkActivity;
import com.privoto.didu.browser.search.SearchActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.browser.BrowserTab;
import app.browser.TabManager;
import app.browser.PendingQueue;
import app.browser.ItemAdapter;
import app.browser.ui.MenuActionListener;

import adapter.MenuAdapter;

import utils.FileUtils;

public final class NavClickListener implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Cast to MainActivity in the search branch and passed to PopupManager.getInstance, so it must
     * be the hosting MainActivity.
     */
    private final Context context;
    /**
     * Fetched once at construction; every tab branch below works on this shared TabManager.
     */
    private final TabManager webController;

    // 构造函数：注入上下文并获取单例的TabManager
    public NavClickListener(Context context) {
        this.context = context;
        this.webController = TabManager.getInstance(context);
    }

    @Override
    public void onClick(View v) {
        // Logs every click, whatever its id, before dispatch.
        Log.i("TAG", "i = " + v);
        int viewId = v.getId();
        Context ctx = context;

        // 1. 菜单弹窗按钮
        if (viewId == R.id.menu_action_button) {
            // 弹窗控制器以弱引用单例保存
            Reference instance = BrowserMenuController.instance;
            // The controller lives only behind a WeakReference, so once nothing else holds it the
            // collector may clear it; get() then yields null and a fresh controller is created
            // below.
            BrowserMenuController menuController = instance == null ? null : (BrowserMenuController) instance.get();
            if (menuController == null) {
                // The assignment inside the constructor argument both stores the new controller in
                // the static weak reference and keeps a strong local reference for the rest of
                // this click.
                BrowserMenuController.instance = new WeakReference<>(menuController = new BrowserMenuController(ctx));
            }
            View childView = menuController.menuView;
            // Inflation below uses the controller's own context rather than this listener's field.
            Context currContext = menuController.context;

            // 2.1 初始化弹窗视图：首次创建或需要重建时
            if (childView == null || AppState.getInstance().menuDirty) {
                // Each of the four rebuild blocks tests menuDirty on its own, and the flag is
                // cleared only after all of them. One dirty flag therefore rebuilds view, popup,
                // anchor and pager together. Clearing it earlier would leave the popup holding the
                // old view.
                childView = LayoutInflater.from(currContext).inflate(R.layout.browser_menus, null, false);
                menuController.menuView = childView;

                // 弹窗按钮：关闭弹窗 / 刷新或停止后关闭
                ((ImageButton) childView.findViewById(R.id.pick_from_camera)).
                        setOnClickListener(new PopupClickListener(menuController, 0));
                ((ImageButton) childView.findViewById(R.id.pick_from_gallery)).
                        setOnClickListener(new PopupClickListener(menuController, 1));
            }

            // 2.2 构建全局弹窗PopupWindow
            if (menuController.popup == null || AppState.getInstance().menuDirty) {
                // Fills the whole window with the menu layout; the transparent background leaves
                // only the layout's own drawing visible.
                menuController.popup = new PopupWindow(childView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                menuController.popup.setOutsideTouchable(true);
                menuController.popup.setTouchable(true);
                menuController.popup.setFocusable(true);
                menuController.popup.setAnimationStyle(R.style.AnimationPreview);
                menuController.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Kind 0 makes DismissListener call menuController.dismiss() whenever the window
                // closes, whatever closed it.
                menuController.popup.setOnDismissListener(new DismissListener(0, menuController));

                // 触摸拦截
                LinearLayout albumMenuContainer = (LinearLayout) childView.findViewById(R.id.album_menu_container);
                // The album container is looked up in the same childView, so this interceptor has
                // to be rebuilt together with the view, which the shared dirty test ensures.
                menuController.popup.setTouchInterceptor(new OutsideTouchListener(menuController, albumMenuContainer, 0));
            }

            // 2.3 构建弹窗锚点视图（无边框占位）
            if (menuController.anchor == null || AppState.getInstance().menuDirty) {
                // A bare inflated view passed as the parent of showAtLocation; placement comes
                // from Gravity.BOTTOM with zero offsets.
                menuController.anchor = LayoutInflater.from(currContext).inflate(R.layout.empty_border, null);
            }

            // 2.4 初始化适配器/分页/指示器
            if (menuController.adapter == null || AppState.getInstance().menuDirty) {
                // 1. 绑定分页容器
                menuController.pager = (ViewPager) childView.findViewById(R.id.vPager);
                // Collects one GridView per page; the list becomes the MenuAdapter's items below.
                ArrayList<View> menuViewList = new ArrayList<>();
                AppState menuDataManager = AppState.getInstance();

                // 数据兜底：无菜单数据时初始化默认数据
                if (menuDataManager.shortcuts.size() == 0) {
                    // Runs only while the shortcut list is empty; sixteen label and icon pairs are
                    // appended in this order.
                    menuDataManager.addShortcut(currContext.getString(2131755121),
                            FileUtils.loadDrawable(currContext, 2131230884));
                    menuDataManager.addShortcut(currContext.getString(2131755127),
                            FileUtils.loadDrawable(currContext, 2131230886));
                    menuDataManager.addShortcut(currContext.getString(2131755123),
                            FileUtils.loadDrawable(currContext, 2131230885));
                    menuDataManager.addShortcut(currContext.getString(2131755130),
                            FileUtils.loadDrawable(currContext, 2131230887));
                    menuDataManager.addShortcut(currContext.getString(2131755128),
                            FileUtils.loadDrawable(currContext, 2131230877));
                    menuDataManager.addShortcut(currContext.getString(2131755129),
                            FileUtils.loadDrawable(currContext, 2131230862));
                    menuDataManager.addShortcut(currContext.getString(2131755133),
                            FileUtils.loadDrawable(currContext, 2131230895));
                    menuDataManager.addShortcut(currContext.getString(2131755137),
                            FileUtils.loadDrawable(currContext, 2131230907));
                    menuDataManager.addShortcut(currContext.getString(2131755135),
                            FileUtils.loadDrawable(currContext, 2131230904));
                    menuDataManager.addShortcut(currContext.getString(2131755124),
                            FileUtils.loadDrawable(currContext, 2131230872));
                    menuDataManager.addShortcut(currContext.getString(2131755131),
                            FileUtils.loadDrawable(currContext, 2131230892));
                    menuDataManager.addShortcut(currContext.getString(2131755136),
                            FileUtils.loadDrawable(currContext, 2131230869));
                    menuDataManager.addShortcut(currContext.getString(2131755134),
                            FileUtils.loadDrawable(currContext, 2131230898));
                    menuDataManager.addShortcut(currContext.getString(2131755132),
                            FileUtils.loadDrawable(currContext, 2131230893));
                    menuDataManager.addShortcut(currContext.getString(2131755126),
                            FileUtils.loadDrawable(currContext, 2131230876));
                    menuDataManager.addShortcut(currContext.getString(2131755125),
                            FileUtils.loadDrawable(currContext, 2131230875));
                }

                // 每页展示10个菜单项，计算总页数（向上取整）
                ArrayList menuPageList = AppState.getInstance().shortcuts;
                int itemsPerPage = 10;
                // Integer division plus one extra page for any remainder. The sixteen defaults
                // give 16 / 10 = 1 with remainder 6, so two pages. Exactly 20 items give two pages
                // and no extra, and an empty list gives zero pages and no dots.
                int pageSize = menuPageList.size() / itemsPerPage;
                if (menuPageList.size() % itemsPerPage != 0) {
                    pageSize++;
                }

                // 动态创建分页指示器（横向布局）--点
                LinearLayout pointLayout = (LinearLayout) childView.findViewById(R.id.point_layout);
                for (int i = 0; i < pageSize; i++) {
                    // 每个指示器对应一页
                    ImageView pageIndicator = new ImageView(currContext);
                    LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The MATCH_PARENT sizes passed to the constructor are overwritten here, so
                    // each dot is a fixed 10 by 10 pixel box with 5 pixels of margin on each side.
                    indicatorParams.width = indicatorParams.height = 10; // 指示器大小10px
                    indicatorParams.leftMargin = 5;
                    indicatorParams.rightMargin = 5;
                    pageIndicator.setLayoutParams(indicatorParams);
                    // 首页选中（红点），其余未选中（黑点）
                    pageIndicator.setImageResource(i == 0 ? R.drawable.pointred : R.drawable.pointblack);

                    // Dots are appended in page order, so child i of pointLayout stands for page
                    // i.
                    pointLayout.addView(pageIndicator);
                }

                // 加载每页菜单网格（核心分页逻辑）
                for (int i = 0; i < pageSize; i++) {
                    // Every page is a separately inflated GridView.
                    GridView gridView = (GridView) LayoutInflater.from(currContext).inflate(R.layout.menu_page_layout, null);
                    // Each page adapter receives the whole shortcut list together with its page
                    // index i, not a sublist.
                    PagedMenuAdapter pagedMenuAdapter = new PagedMenuAdapter(menuController, currContext, menuPageList, i);
                    gridView.setAdapter(pagedMenuAdapter);
                    // Item clicks on every page go to a MenuActionListener bound to the same
                    // controller.
                    gridView.setOnItemClickListener(new MenuActionListener(1, menuController));
                    menuViewList.add(gridView);
                }

                // 设置分页适配器 + ViewPager
                MenuAdapter pagerAdapter = new MenuAdapter();
                // Pages are assigned before setAdapter so the pager sees the full page count when
                // it first asks.
                pagerAdapter.items = menuViewList; // 设置分页菜单视图列表
                menuController.adapter = pagerAdapter;
                // Kept on the controller as well, so a non-null adapter marks the pager as already
                // built on later clicks.
                menuController.pager.setAdapter(pagerAdapter);
                // 注册分页指示器监听
                ViewPager viewPager = menuController.pager;
                // Receives the same pointLayout whose dots were created above in page order.
                PageIndicatorListener indicatorListener = new PageIndicatorListener(menuController, pointLayout);
                viewPager.addOnPageChangeListener(indicatorListener);
            }

            // 重置重建标志，避免重复创建
            AppState.getInstance().menuDirty = false;
            // 显示弹窗
            menuController.popup.showAtLocation(menuController.anchor, Gravity.BOTTOM, 0, 0);



        } else {
            // 2. 导航栏/标签页相关按钮
            TabManager webController = this.webController;

            // The history and reload branches call getCurrentTab without a null check, so a
            // current tab must exist when these buttons are pressed.
            if (viewId == R.id.nav_back) {
                // 返回
                WebView currentWebView = webController.getCurrentTab();
                // canGoBack is checked first so a tab at the start of its history is left
                // unchanged.
                if (currentWebView.canGoBack()) {
                    currentWebView.goBack();
                }
            } else if (viewId == R.id.nav_forward) {
                // 前进
                WebView currentWebView = webController.getCurrentTab();
                // Same guard for the forward direction.
                if (currentWebView.canGoForward()) {
                    currentWebView.goForward();
                }
            } else if (viewId == 2131296513) {
                // 标签页列表弹窗：先同步标签数据
                ItemAdapter tabAdapter = PopupManager.getInstance(ctx).adapter;
                // Sync is by size only: the adapter list is replaced with PendingQueue.items when
                // the two counts differ.
                LinkedList tabs = PendingQueue.items;
                if (tabs.size() != tabAdapter.items.size()) {
                    List items = tabAdapter.items;
                    items.clear();
                    items.addAll(tabs);
                    tabAdapter.notifyDataSetChanged();
                }
                // The PopupManager from getInstance(ctx) carries its own callback, a second
                // NavClickListener built on the manager's context. The three buttons wired below
                // send their clicks back into this same onClick.
                PopupManager toolbarMenu = PopupManager.getInstance(ctx);
                NavClickListener clickListener = toolbarMenu.callback;
                Context menuContext = toolbarMenu.context;
                if (clickListener == null) {
                    // Created once and then reused, so a reinflated content view is wired to the
                    // same callback.
                    toolbarMenu.callback = new NavClickListener(menuContext);
                }
                // Same lazy pattern as the menu: content view, window, anchor and list view are
                // each rebuilt when missing or while tabMenuDirty is set. The flag is cleared only
                // after all four checks.
                if (toolbarMenu.contentView == null || AppState.getInstance().tabMenuDirty) {
                    toolbarMenu.contentView = LayoutInflater.from(menuContext).inflate(2131492928, null, false);
                    View addButton = (ImageButton) toolbarMenu.contentView.findViewById(R.id.open_interceptor_button);
                    View resetButton = (ImageButton) toolbarMenu.contentView.findViewById(R.id.refresh_filter_button);
                    View homeButton = (ImageButton) toolbarMenu.contentView.findViewById(R.id.back_to_home_button);
                    // These ids are handled further down: open the home page, reload tabs, or open
                    // the index URL, each followed by dismissPopup.
                    addButton.setOnClickListener(toolbarMenu.callback);
                    resetButton.setOnClickListener(toolbarMenu.callback);
                    homeButton.setOnClickListener(toolbarMenu.callback);
                }
                if (toolbarMenu.popupWindow == null || AppState.getInstance().tabMenuDirty) {
                    toolbarMenu.popupWindow = new PopupWindow(toolbarMenu.contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    toolbarMenu.popupWindow.setOutsideTouchable(true);
                    toolbarMenu.popupWindow.setTouchable(true);
                    toolbarMenu.popupWindow.setFocusable(true);
                    toolbarMenu.popupWindow.setAnimationStyle(R.style.AnimationPreview);
                    toolbarMenu.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Kind 1 routes dismissal to toolbarMenu.dismissPopup().
                    toolbarMenu.popupWindow.setOnDismissListener(new DismissListener(1, toolbarMenu));
                    LinearLayout tabMenuContainer = (LinearLayout) toolbarMenu.contentView.findViewById(2131296707);
                    toolbarMenu.popupWindow.setTouchInterceptor(new OutsideTouchListener(toolbarMenu, tabMenuContainer, 1));
                }
                if (toolbarMenu.anchorView == null || AppState.getInstance().tabMenuDirty) {
                    toolbarMenu.anchorView = LayoutInflater.from(menuContext).inflate(R.layout.empty_border, null);
                }
                if (toolbarMenu.listView == null || AppState.getInstance().tabMenuDirty) {
                    // Looked up in the current content view, so it must be refreshed whenever that
                    // view is reinflated, which the shared dirty test does.
                    toolbarMenu.listView = (ListView) toolbarMenu.contentView.findViewById(2131296509);
                }
                // Set on every open, even when nothing was rebuilt, so the list rebinds to the
                // adapter synced at the top of this branch.
                toolbarMenu.listView.setAdapter(toolbarMenu.adapter);
                AppState.getInstance().tabMenuDirty = false;
                // Shown at the bottom of the window, the same way as the menu popup.
                toolbarMenu.popupWindow.showAtLocation(toolbarMenu.anchorView, Gravity.BOTTOM, 0, 0);
            } else if (viewId == R.id.nav_refresh) {
                // 刷新/停止
                WebView currentWebView = webController.getCurrentTab();
                // getProgress runs from 0 to 100: at 100 the page has finished, so the button
                // reloads; at, say, 40 it stops the load in progress instead.
                if (currentWebView.getProgress() >= 100) {
                    currentWebView.reload();
                } else {
                    currentWebView.stopLoading();
                }
            } else if (viewId == R.id.nav_home) {
                // 回首页
                webController.openUrl("file:///android_asset/dist/index.html#/index", false, null, false);
            } else if (viewId == R.id.nav_search) {
                // 搜索跳转，保留Activity回调
                MainActivity hostActivity = (MainActivity) ctx;
                // ctx must be the hosting MainActivity; the search result comes back to its
                // onActivityResult with request code 1.
                hostActivity.startActivityForResult(new Intent(hostActivity, SearchActivity.class), 1);
            } else if (viewId == R.id.open_interceptor_button) {
                // Each popup action runs on the TabManager first and then closes the tab popup
                // through the manager from getInstance.
                webController.openHomePage();
                PopupManager.getInstance(ctx).dismissPopup();
            } else if (viewId == R.id.refresh_filter_button) {
                webController.reloadTabs();
                PopupManager.getInstance(ctx).dismissPopup();
            } else if (viewId == R.id.back_to_home_button) {
                // Same index URL as the home button but with the boolean arguments set to true,
                // then the popup is closed.
                webController.openUrl("file:///android_asset/dist/index.html#/index", true, null, true);
                PopupManager.getInstance(ctx).dismissPopup();
            } else if (viewId == R.id.close_multi_page_ui) {
                // The view's tag must hold the tab index as an Integer; a missing tag fails the
                // unboxing with a NullPointerException.
                webController.switchTab((Integer) v.getTag());
                PopupManager.getInstance(ctx).dismissPopup();
            } else if (viewId == R.id.go_to_bookmark_browser) {
                // 打开书签地址并关闭书签页
                webController.openUrl((String) v.getTag(), false, null, false);
                // Opens the bookmark's URL, kept in the tag as a String, then finishes every
                // BookmarkActivity still on the ShellController stack.
                ShellController.getInstance().finishActivitiesOf(BookmarkActivity.class);
            } else if (viewId == R.id.switch_page_button) {
                // Delegates entirely to TabManager.
                webController.switchPage();
            } else if (viewId == R.id.delete_page_button) {
                // 删除标签页
                int tabPosition = (Integer) v.getTag();
                // The current tab is captured before removal so its new position can be found
                // afterwards.
                BrowserTab currentWebView = webController.getCurrentTab();
                // 1. 缓存当前容器（避免重复获取）
                ViewGroup webContainer = ((MainActivity) webController.context).webContainer;

                // 2. 仅剩一个标签页时
                LinkedList<BrowserTab> tabList = PendingQueue.items;
                // With one tab left, the container is emptied and reloadTabs takes over. The method
                // returns before the reselection below.
                if (tabList.size() == 1) {
                    // Views leave the container before the tab is destroyed.
                    webContainer.removeAllViews();
                    // With a single tab the tag must be 0, or get throws
                    // IndexOutOfBoundsException.
                    BrowserTab tabToDelete = tabList.get(tabPosition);
                    if (tabToDelete != null) {
                        tabToDelete.destroy();
                    }
                    // remove(Object) drops the first occurrence, which is the entry just read.
                    tabList.remove(tabToDelete);
                    webController.reloadTabs();
                    return;
                }

                // tabPosition comes from the clicked row's tag and must be a valid index into
                // PendingQueue.items.
                BrowserTab targetDeleteWebView = tabList.get(tabPosition);
                if (targetDeleteWebView != null) {
                    targetDeleteWebView.destroy();// 注销删除的页面
                }
                tabList.remove(targetDeleteWebView);
                // Looked up after removal. The index drops by one when the deleted tab came before
                // the current one, and is -1 when the current tab itself was deleted.
                int currentPagePosition = tabList.indexOf(currentWebView);

                // 边界适配
                if (currentPagePosition == -1) {
                    // Falls back to the last remaining tab. Example: tabs A, B, C with C current;
                    // deleting position 2 leaves A, B, indexOf(C) is -1, so B at index 1 is
                    // selected.
                    currentPagePosition = tabList.size() - 1;
                }

                // 3. 刷新UI
                ItemAdapter tabListAdapter = PopupManager.getInstance(webController.context).adapter;
                List<BrowserTab> adapterTabList = tabListAdapter.items;
                // Removal is by position, the same index taken out of PendingQueue.items, so both
                // lists must be in the same order.
                adapterTabList.remove(tabPosition);
                // Notified after the removal so the open list redraws without the deleted row.
                tabListAdapter.notifyDataSetChanged();

                // 4. 收尾工作
                webController.switchTab(currentPagePosition);
                // Count and saved state are updated after the switch, from the already shortened
                // list.
                webController.updateTabCount();
                webController.saveTabs();
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // A long press on the same id that opens the tab popup on click opens the home page
        // instead.
        if (v.getId() == 2131296513) {
            webController.openHomePage();
        }
        // Returns true for every view, which consumes the long press so no click follows it, even
        // for ids that did nothing.
        return true;
    }
}
