package com.privoto.didu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.activity.h_2;

import com.umeng.commonsdk.UMConfigure;

import app.history.DatabaseHelper;

import app.browser.ui2.SharedState;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate, so it stays null until the application has been created.
     */
    public static MyApplication instance;

    /** Reads the UMENG_CHANNEL meta-data value, falling back to "Umeng". */
    public static String getChannelName(Context ctx) {
        // A null context returns null, not the "Umeng" fallback.
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is logged, and the fallback is returned.
            e.printStackTrace();
        }
        // An empty string counts as missing, the same as an absent key or null metaData.
        return TextUtils.isEmpty(channelName) ? "Umeng" : channelName;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must be set before DatabaseHelper is built, because instance is passed to it.
        instance = this;
        // Only the first onCreate in the process creates the helper; an existing one is kept.
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(instance, "didu", null, 1);
        }
        SharedState mPre = SharedState.getInstance();
        // Write the default settings on the first start only; FIRST_START is then set false, so
        // later starts keep the user's settings.
        if (((SharedPreferences) mPre.delegate).getBoolean("FIRST_START", true)) {
            h_2.k((SharedPreferences) mPre.delegate, "FIRST_START", false);
            h_2.k((SharedPreferences) mPre.delegate, "exit_dialog", true);
            h_2.k((SharedPreferences) mPre.delegate, "download_success_dialog", true);
            ((SharedPreferences) mPre.delegate).edit().putString("dark_mode", "auto").apply();
            h_2.k((SharedPreferences) mPre.delegate, "dark_modes", false);
            ((SharedPreferences) mPre.delegate).edit().putString("vertical_screen_lock", "auto").apply();
            h_2.k((SharedPreferences) mPre.delegate, "full_screen_option", false);
            h_2.k((SharedPreferences) mPre.delegate, "clear_cache_exit", false);
            // The public Downloads path is resolved now and stored as a fixed absolute string.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            ((SharedPreferences) mPre.delegate).edit().putString("download_directory", path).apply();
            ((SharedPreferences) mPre.delegate).edit().putInt("search", 0).apply();
            ((SharedPreferences) mPre.delegate).edit().putInt("font", 2).apply();
            h_2.k((SharedPreferences) mPre.delegate, "suggestions", true);
            h_2.k((SharedPreferences) mPre.delegate, "restore_tabs", true);
            h_2.k((SharedPreferences) mPre.delegate, "fullscreen", false);
            h_2.k((SharedPreferences) mPre.delegate, "pc_mode", false);
            ((SharedPreferences) mPre.delegate).edit().putString("url_contents", "title").apply();
            ((SharedPreferences) mPre.delegate).edit().putString("ua", "default").apply();
            h_2.k((SharedPreferences) mPre.delegate, "open_new_tab", true);
            h_2.k((SharedPreferences) mPre.delegate, "back_refresh", false);
            h_2.k((SharedPreferences) mPre.delegate, "force_zoom", true);
            h_2.k((SharedPreferences) mPre.delegate, "clipboard", false);
            h_2.k((SharedPreferences) mPre.delegate, "location", true);
            h_2.k((SharedPreferences) mPre.delegate, "javascript", true);
            h_2.k((SharedPreferences) mPre.delegate, "cookies", true);
            h_2.k((SharedPreferences) mPre.delegate, "third_party_app", false);
            h_2.k((SharedPreferences) mPre.delegate, "https_security_alarm", false);
            h_2.k((SharedPreferences) mPre.delegate, "exit_clean_data", false);
            h_2.k((SharedPreferences) mPre.delegate, "load_images", true);
            h_2.k((SharedPreferences) mPre.delegate, "clean_history", false);
            h_2.k((SharedPreferences) mPre.delegate, "clean_search_record", false);
            h_2.k((SharedPreferences) mPre.delegate, "clean_web_cache", false);
            h_2.k((SharedPreferences) mPre.delegate, "clean_cookies", false);
            h_2.k((SharedPreferences) mPre.delegate, "clean_web_storage", false);
            h_2.k((SharedPreferences) mPre.delegate, "user_privacy", false);
            h_2.k((SharedPreferences) mPre.delegate, "incognito_mode", false);
            ((SharedPreferences) mPre.delegate).edit().putString("no_pic", "default").apply();
        }

        // Runs after the defaults are written. instance is non-null here, so getChannelName always
        // returns a channel.
        UMConfigure.preInit(instance, "YOUR_UMENG_APPKEY", getChannelName(instance));
    }
}
