/*
 * Uses one class for many unrelated roles: the int kind picks the role, and the Object delegate
 * holds what backs it. The delegate can be the "config" SharedPreferences, a ByteBuffer, a
 * ContentInfo, a map keyed by native typeface handles, a CoordinatorLayout or a swipe behavior.
 * Instance methods cast delegate to the type their role needs, so a method meant for another kind
 * throws ClassCastException. getInstance returns a lazily made preferences-backed instance used
 * for UI settings. Static helpers percent-encode strings and pick the closest font style.
 */
package app.browser.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import accessibility.ViewCommand;
import actions.MenuItemClickListener;
import callbacks.Notifier;
import common.ObjectUtils;
import fontprovider.FontInfo;
import fontresources.FontFamilyEntry;
import fontresources.FontFileEntry;
import fonts.StyleAccessor;
import fonts.TypefaceLoader;
import inputcontent.ContentUriInfo;
import menu.MenuCallback;
import paging.PageAccessibility;
import panels.InsetPanel;
import permissions.PermissionCallback;
import permissions.PermissionInterceptor;
import permissions.PermissionRequester;
import profiling.DiagnosticsListener;
import util.FileUtils;
import viewsupport.ContentInfoSource;
import viewsupport.InsetsBuilder29;
import viewsupport.InsetsBuilder30;
import viewsupport.InsetsImpl;
import viewsupport.InsetsListener;
import viewsupport.InsetsSnapshot;
import viewsupport.LegacyInsetsBuilder;
import viewsupport.ViewFits;
import viewsupport.ViewLayoutDirection;
import viewsupport.ViewRegistry;

import com.privoto.didu.MyApplication;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

// One class playing several roles; "kind" tells which role and what "delegate" holds.
public class SharedState implements MenuCallback, MenuItemClickListener, InsetsListener, StyleAccessor, ContentInfoSource, DiagnosticsListener, ViewCommand, Notifier, PermissionInterceptor {
    /**
     * Set by getInstance to a kind 0 instance on first use.
     */
    public static SharedState instance;
    /**
     * perform, onApplyInsets and toString branch on this value, while most other methods assume
     * the right kind without checking.
     */
    public int kind;
    /**
     * Its runtime type depends on kind and must match the cast in whichever method is called.
     */
    public Object delegate;
    public static String tag;
    public static ValueCallback pendingCallback;

    /**
     * Wraps content URIs as kind 11, using ContentUriInfo on API 25 (N_MR1) and later and another
     * wrapper below that.
     */
    public SharedState(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        kind = 11;
        this.delegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? new ContentUriInfo(uri, clipDescription, linkUri) : new androidx.activity.result.DownloadPermissionCallback(uri, clipDescription, linkUri, 7);
    }

    /**
     * Builds the delegate from kind alone. 1 gets an ArrayDeque, 8 a ConcurrentHashMap, and 10 an
     * insets builder for SDK 30+, 29 or older. 14 gets a HashMap and 18 the current top activity.
     * Every other kind, including getInstance's kind 0, gets the private "config"
     * SharedPreferences.
     */
    public SharedState(int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind == 8) {
                this.delegate = new ConcurrentHashMap();
            } else if (kind != 10) {
                if (kind != 14) {
                    if (kind != 18) {
                        this.delegate = MyApplication.instance.getSharedPreferences("config", 0);
                    } else {
                        this.delegate = ShellController.getInstance().getTopActivity();
                    }
                } else {
                    this.delegate = new HashMap();
                }
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                this.delegate = sdkInt >= 30 ? new InsetsBuilder30() : sdkInt >= 29 ? new InsetsBuilder29() : new LegacyInsetsBuilder();
            }
        } else {
            this.delegate = new ArrayDeque();
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of str one byte at a time. Line feed and carriage return
     * become %0A and %0D, and bytes above 127 become uppercase %XX. ASCII bytes go through
     * URLEncoder, which turns a space into "+". Example: "a é" yields "a+%C3%A9". On an encoding
     * exception the text built so far is returned.
     */
    public static String encodeForUrl(String str) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bytes = str.getBytes("UTF-8");
            for (byte value : bytes) {
                if (value == 10) {
                    sb.append("%0A");
                } else if (value != 13) {
                    // A byte above 127 is one piece of a UTF-8 sequence and is written as %XX.
                    sb.append(value < 0 ? String.format("%%%02X", value & 0xFF) : URLEncoder.encode(new Character((char) value).toString(), "UTF-8"));
                } else {
                    sb.append("%0D");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // Picks the candidate closest to the requested weight (400 or 700) and italic flag.
    public static Object selectBest(Object[] candidates, int style, StyleAccessor accessor) {
        int targetWeight;
        // Style bit 1 asks for bold (700), otherwise regular (400); bit 2 asks for italic.
        if ((style & 1) == 0) {
            targetWeight = 400;
        } else {
            targetWeight = 700;
        }
        boolean italic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        Object best = null;
        for (Object candidate : candidates) {
            // Weight distance counts double and an italic mismatch adds only 1, so weight decides
            // and italic only breaks ties of equal distance. The strict > keeps the first of equal
            // scores. Example: style 3 with a 700 upright font (score 1) and a 600 italic font
            // (score 200) picks the upright one. An empty array returns null.
            int score = ((Math.abs(accessor.getWeight(candidate) - targetWeight) * 2) + (accessor.isItalic(candidate) == italic ? 0 : 1));
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * The check is repeated under the class lock so that racing first callers create only one
     * instance.
     */
    public static SharedState getInstance() {
        if (instance == null) {
            synchronized (SharedState.class) {
                if (instance == null) {
                    instance = new SharedState(0);
                }
            }
        }
        return instance;
    }

    /**
     * Both preference helpers need a SharedPreferences delegate, such as the one held by the
     * getInstance instance.
     */
    public final boolean getBooleanPref(String str, boolean defaultValue) {
        return ((SharedPreferences) this.delegate).getBoolean(str, defaultValue);
    }

    public final void saveBooleanPref(String str, boolean value) {
        androidx.activity.Helpers.putBoolean((SharedPreferences) this.delegate, str, value);
    }

    @Override
    public final ClipData getClip() {
        // The ContentInfo accessors, like toString's kind 9 branch, need the ContentInfo delegate
        // set by the ContentInfo constructor.
        return ((ContentInfo) this.delegate).getClip();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    @Override
    public final boolean onItemSelected(MenuBuilder menu, MenuItem item) {
        // The menu view's item listener and the toolbar's menu providers are private to them.
        return false;
    }

    @Override
    public final void onModeChange(MenuBuilder menu) {
        // The menu view's own callback is private to it.
    }

    public Typeface createTypefaceFromProvider(Context context, FontInfo[] fontsArray, int style) {
        InputStream stream = null;
        // With no fonts there is nothing to choose, so null is returned before any stream is
        // opened.
        if (fontsArray.length < 1) {
            return null;
        }
        // The closest match by weight and italic is opened through the content resolver and turned
        // into a Typeface through a temp file. An IOException gives null, and the stream is closed
        // in every case.
        FontInfo best = findBestFont(style, fontsArray);
        try {
            stream = context.getContentResolver().openInputStream(best.uri);
            return createTypefaceFromStream(context, stream);
        } catch (IOException unused) {
            return null;
        } finally {
            FileUtils.closeQuietly(stream);
        }
    }

    @Override
    public final int getWeight(Object obj) {
        // Both accessor methods cast their argument, not delegate, so any SharedState can score
        // FontInfo candidates. findBestFont relies on this with its kind 7 instance.
        return ((FontInfo) obj).weight;
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontInfo) obj).italic;
    }

    public Typeface createTypefaceFromStream(Context context, InputStream in) {
        // Typeface is built from a file, so the stream is first copied to a temp file. The file is
        // deleted in finally whether loading succeeds, fails or throws RuntimeException, and each
        // failure returns null.
        File tempFile = FileUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (FileUtils.copyToFile(tempFile, in)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public final long readUnsignedInt() {
        // Reads four bytes in the buffer's order, which is big-endian for kind 13, masks them to
        // an unsigned value and advances position by 4. Example: FF FF FF FF reads as int -1 and
        // returns 4294967295.
        return ((long) ((ByteBuffer) this.delegate).getInt()) & 4294967295L;
    }

    public FontInfo findBestFont(int style, FontInfo[] available) {
        // A fresh kind 7 instance serves as the StyleAccessor, since only its argument-based
        // weight and italic methods are used.
        return (FontInfo) selectBest(available, style, new SharedState(7, this));
    }

    public final void putPreference(Object obj, String str) {
        // Dispatches on the value's simple class name, with the value first and the key second. A
        // value of any other type writes nothing, though apply still runs.
        String simpleName = obj.getClass().getSimpleName();
        SharedPreferences.Editor edit = ((SharedPreferences) this.delegate).edit();
        if (simpleName.equals("String")) {
            edit.putString(str, (String) obj);
        } else if (simpleName.equals("Integer")) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (simpleName.equals("Long")) {
            edit.putLong(str, ((Long) obj).longValue());
        } else if (simpleName.equals("Float")) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (simpleName.equals("Boolean")) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        }
        edit.apply();
    }

    public final void skipBytes(int byteCount) {
        // Moves the read position forward by byteCount. A resulting position past the limit or
        // below zero makes Buffer.position throw IllegalArgumentException.
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        ((Buffer) buffer).position(buffer.position() + byteCount);
    }

    @Override
    public final boolean perform(View view) {
        switch (this.kind) {
            case 17: {
                ViewPager2 currentPager = (ViewPager2) view;
                PageAccessibility host = (PageAccessibility) this.delegate;
                // Kind 17 goes back one page. The target comes from the view passed in, but the
                // host's pager is moved, with animation, only while it accepts user input. true is
                // returned either way.
                int targetItem = currentPager.getCurrentItem() - 1;
                ViewPager2 hostPager = host.viewPager;
                if (hostPager.isUserInputEnabled()) {
                    hostPager.setCurrentItem(targetItem, true);
                }
                return true;
            }
            default:
                // The other kind needs a SwipeDismissBehavior delegate. When it allows dismissal,
                // the view is pushed out by its own width and made transparent, then the dismiss
                // listener, if any, is told. Example: a 300 px wide view moves +300 in LTR and
                // -300 in RTL. false means not handled.
                boolean canSwipe = ((SwipeDismissBehavior) this.delegate).canSwipeDismissView(view);
                boolean handled = true;
                if (canSwipe) {
                    WeakHashMap weakHashMap = ViewRegistry.entries;
                    boolean isRtl = ViewLayoutDirection.getLayoutDirection(view) == 1;
                    // The behavior keeps its swipe direction private; kind 23 sets start to end,
                    // which pushes the view to the left only in RTL.
                    boolean moveLeft = isRtl;
                    view.offsetLeftAndRight(moveLeft ? -view.getWidth() : view.getWidth());
                    view.setAlpha(0.0f);
                    SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.delegate).getListener();
                    if (listener != null) {
                        listener.onDismiss(view);
                    }
                } else {
                    handled = false;
                }
                return handled;
        }
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final InsetsSnapshot onApplyInsets(View view, InsetsSnapshot windowInsetsCompat) {
        switch (this.kind) {
            case 6:
                // Kind 6 acts only when the insets differ from the layout's last ones, and ends by
                // requesting a new layout. The insets are returned unconsumed either way.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
                if (!ObjectUtils.equal(coordinatorLayout.getLastWindowInsets(), windowInsetsCompat)) {
                    boolean hasTopInset = windowInsetsCompat.getTopInset() > 0;
                    // Drawing is skipped only with no top inset and no background, so a top inset
                    // keeps the layout drawing.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                    InsetsImpl insetsImpl = windowInsetsCompat.impl;
                    if (!insetsImpl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        int index = 0;
                        while (true) {
                            if (index < childCount) {
                                View childAt = coordinatorLayout.getChildAt(index);
                                WeakHashMap weakHashMap = ViewRegistry.entries;
                                if (ViewFits.fitsSystemWindows(childAt) && ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior() != null && insetsImpl.isConsumed()) {
                                    break;
                                }
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
            default:
                // The other kind copies the bottom, left and right insets, not the top, into the
                // InsetPanel before calling applyInsets, so it sees all three new values.
                InsetPanel panel = (InsetPanel) this.delegate;
                panel.insetBottom = windowInsetsCompat.getBottomInset();
                ((InsetPanel) this.delegate).insetLeft = windowInsetsCompat.getLeftInset();
                ((InsetPanel) this.delegate).insetRight = windowInsetsCompat.getRightInset();
                ((InsetPanel) this.delegate).applyInsets();
                return windowInsetsCompat;
        }
    }

    @Override
    public final void onNotify() {
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 9:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    public SharedState(MaterialButtonToggleGroup materialButtonToggleGroup) {
        // Makes a kind 20 instance holding the toggle group as delegate.
        this(20, materialButtonToggleGroup);
    }

    public SharedState(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public SharedState(ContentInfo info) {
        kind = 9;
        // getClass() throws NullPointerException for a null info before anything is stored.
        info.getClass();
        this.delegate = info;
    }

    public SharedState(SwipeDismissBehavior behavior) {
        kind = 23;
        behavior.getClass();
        // The view's alpha fades between 10% and 60% of the swipe distance.
        behavior.setStartAlphaSwipeDistance(0.1f);
        behavior.setEndAlphaSwipeDistance(0.6f);
        behavior.setSwipeDirection(0);
    }

    public SharedState(ByteBuffer buffer) {
        this.kind = 13;
        this.delegate = buffer;
        // Big-endian order makes readUnsignedInt take the most significant byte first, so bytes 00
        // 00 01 00 give 256.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public final void launchRequest(Activity activity, ArrayList requested, PermissionCallback permissionCallback) {
        PermissionRequester.request(activity, permissionCallback, this, requested);
    }

    @Override
    public final void onResult(int code, Object data) {
        String str;
        String empty = "";
        // Maps an install result code to its name for the log. Code 9 and codes outside 1 to 11
        // log an empty message.
        if (code == 1) {
            str = "RESULT_INSTALL_SUCCESS";
        } else if (code == 2) {
            str = "RESULT_ALREADY_INSTALLED";
        } else if (code == 3) {
            str = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (code == 4) {
            str = "RESULT_NOT_WRITABLE";
        } else if (code == 5) {
            str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (code == 6) {
            str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (code == 7) {
            str = "RESULT_IO_EXCEPTION";
        } else if (code == 8) {
            str = "RESULT_PARSE_EXCEPTION";
        } else {
            switch (code) {
                case 10:
                    str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                    break;
                case 11:
                    str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                    break;
                default:
                    str = empty;
                    break;
            }
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null for them. Example: code 7 logs "RESULT_IO_EXCEPTION" at error level.
        // The code is then set as the result of the BroadcastReceiver delegate.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((BroadcastReceiver) this.delegate).setResultCode(code);
    }

    @Override
    public final void onGranted(Activity activity, ArrayList requested, ArrayList granted, boolean allGranted, PermissionCallback permissionCallback) {
        // A null callback gets no prompt; otherwise allGranted is passed on as is.
        if (permissionCallback != null) {
            permissionCallback.showStoragePrompt(allGranted);
        }
    }

    @Override
    public final void onDenied(Activity activity, ArrayList requested, ArrayList denied, boolean neverAsk, PermissionCallback permissionCallback) {
        androidx.activity.Helpers.notifyDenied(denied, neverAsk, permissionCallback);
    }

    public Typeface createTypefaceFromResources(Context context, Resources resources, int resId, String path, int style) {
        File tempFile = FileUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            // Follows the same temp-file route as createTypefaceFromStream, but the bytes come
            // from the resource resId.
            if (FileUtils.copyResourceToFile(tempFile, resources, resId)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public Typeface createTypefaceFromInfo(Context context, FontFamilyEntry fontInfo, Resources resources, int style) {
        ShellController accessor = new ShellController(this);
        // Needs a ConcurrentHashMap delegate, as kind 8 builds. The closest entry by weight and
        // italic is loaded through TypefaceLoader.impl, and a family with no entries returns null.
        FontFileEntry best = (FontFileEntry) selectBest(fontInfo.entries, style, accessor);
        if (best == null) {
            return null;
        }
        int resourceId = best.resourceId;
        String fileName = best.fileName;
        Typeface typeface = TypefaceLoader.impl.createTypefaceFromResources(context, resources, resourceId, fileName, style);
        if (typeface != null) {
            // Successful loads are cached under a key built from resources, id, file name, 0 and
            // style.
            TypefaceLoader.cache.put(TypefaceLoader.createCacheKey(resources, resourceId, fileName, 0, style), typeface);
        }
        long nativeInstance = 0;
        if (typeface != null) {
            try {
                // The native handle is read by reflection from Typeface's private native_instance
                // field. If the lookup fails it is logged and the handle stays 0.
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        // A zero handle means nothing was loaded or read, so no entry is added; otherwise the
        // handle maps back to its font family.
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) this.delegate).put(Long.valueOf(nativeInstance), fontInfo);
        }
        return typeface;
    }
}
