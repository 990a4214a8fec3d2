/*
 * Application startup sets the static instance, creates the database helper if none exists yet,
 * and writes default preferences only on the first launch. It then pre-initialises UMConfigure
 * with the channel name read from the manifest meta-data.
 */
package com.privoto.didu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.activity.Helpers;

import com.umeng.commonsdk.UMConfigure;

import app.history.DatabaseHelper;

import app.browser.ui2.SharedState;

public class MyApplication extends Application {

    /**
     * Set in onCreate; it is null before the application is created.
     */
    public static MyApplication instance;

    /** Reads the UMENG_CHANNEL meta-data value, falling back to "Umeng". */
    public static String getChannelName(Context ctx) {
        // A null context returns null instead of the fallback channel name.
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
            // A missing package is only logged, so the method goes on to the fallback.
            e.printStackTrace();
        }
        // Both a missing key and an empty value fall back; for example, meta-data without
        // UMENG_CHANNEL yields "Umeng".
        return TextUtils.isEmpty(channelName) ? "Umeng" : channelName;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned first because the database helper and the UMConfigure call below both use it.
        instance = this;
        // Creates the shared helper only when none exists, so repeated onCreate calls reuse the
        // same instance.
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(instance, "didu", null, 1);
        }
        SharedState mPre = SharedState.getInstance();
        // Write the default settings on the first start only; FIRST_START is then set false, so
        // later starts keep the user's settings.
        if (((SharedPreferences) mPre.delegate).getBoolean("FIRST_START", true)) {
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "FIRST_START", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "exit_dialog", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "download_success_dialog", true);
            ((SharedPreferences) mPre.delegate).edit().putString("dark_mode", "auto").apply();
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "dark_modes", false);
            ((SharedPreferences) mPre.delegate).edit().putString("vertical_screen_lock", "auto").apply();
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "full_screen_option", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clear_cache_exit", false);
            // Resolved once at first start and stored as an absolute path; this code does not
            // recompute it on later starts.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            ((SharedPreferences) mPre.delegate).edit().putString("download_directory", path).apply();
            ((SharedPreferences) mPre.delegate).edit().putInt("search", 0).apply();
            ((SharedPreferences) mPre.delegate).edit().putInt("font", 2).apply();
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "suggestions", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "restore_tabs", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "fullscreen", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "pc_mode", false);
            ((SharedPreferences) mPre.delegate).edit().putString("url_contents", "title").apply();
            ((SharedPreferences) mPre.delegate).edit().putString("ua", "default").apply();
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "open_new_tab", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "back_refresh", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "force_zoom", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clipboard", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "location", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "javascript", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "cookies", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "third_party_app", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "https_security_alarm", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "exit_clean_data", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "load_images", true);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clean_history", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clean_search_record", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clean_web_cache", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clean_cookies", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "clean_web_storage", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "user_privacy", false);
            Helpers.putBoolean((SharedPreferences) mPre.delegate, "incognito_mode", false);
            ((SharedPreferences) mPre.delegate).edit().putString("no_pic", "default").apply();
        }

        // Runs on every start, after the preferences are set up, using the channel resolved by
        // getChannelName.
        UMConfigure.preInit(instance, "YOUR_UMENG_APPKEY", getChannelName(instance));
    }
}
