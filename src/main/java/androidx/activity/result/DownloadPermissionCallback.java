/*
 * Permission callback whose fields a, b and c hold whatever the chosen constructor passed. In the
 * download role, a grant calls TabManager.downloadFile with the stored file name and URL. A
 * refusal only shows a short toast through the application instance.
 */
package androidx.activity.result;

import android.widget.Toast;

import com.privoto.didu.MyApplication;

import app.browser.TabManager;
import permissions.PermissionCallback;

/**
 * Multi-role helper. With (TabManager, file name, URL) it is the storage permission callback of
 * the link menu's image download.
 */
public final class DownloadPermissionCallback implements PermissionCallback {
    public final Object a;
    public final Object b;
    public final Object c;
    public Object d;

    public DownloadPermissionCallback(TabManager controller, String fileName, String url) {
        this.a = controller;
        this.b = fileName;
        this.c = url;
    }

    /**
     * Mode 7: keyboard-committed content before API 25 (content URI, description, link URI), kept
     * by SharedState kind 11.
     */
    public DownloadPermissionCallback(android.net.Uri contentUri, android.content.ClipDescription description, android.net.Uri linkUri, int mode) {
        this.a = contentUri;
        this.b = description;
        this.c = linkUri;
    }

    @Override
    public void showStoragePrompt(boolean allGranted) {
        // Nothing is downloaded unless every requested permission was granted.
        if (allGranted) {
            ((TabManager) a).downloadFile((String) b, (String) c);
        }
    }

    @Override
    public void onPermissionDenied(boolean doNotAskAgain) {
        // The toast text is fixed, not taken from resources.
        Toast.makeText(MyApplication.instance, "已拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
    }
}
