/*
 * Handles dialog item clicks in one of two ways. Mode 0 cancels an HttpAuthHandler. Any other mode
 * treats the target as a SharedState and serves the three-item source dialog from
 * BrowserChromeClient.onShowFileChooser. Item 0 asks for camera permission, item 1 opens the
 * gallery, and item 2 cancels the pending file-chooser callback.
 */
package app.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;

import java.util.List;

import app.browser.ui2.SharedState;
import app.browser.ui2.ShellController;
import permission.CollectionUtils;
import request.PermissionRequest;

public final class FileChooserClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public FileChooserClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                HttpAuthHandler handler = (HttpAuthHandler) this.target;
                handler.cancel();
                return;
            default:
                break;
        }
        SharedState cameraProvider = (SharedState) this.target;
        cameraProvider.getClass();
        if (which == 0) {
            PermissionRequest permReq = PermissionRequest.of(ShellController.getInstance().getTopActivity());
            List perms = permReq.permissions;
            String camPerm = "android.permission.CAMERA";
            // CAMERA is added only when it is missing, so the permission list never holds it
            // twice.
            boolean present = CollectionUtils.contains(perms, camPerm);
            if (!present) {
                List p2 = permReq.permissions;
                p2.add("android.permission.CAMERA");
            }
            // A ShellController built on the same SharedState handles the permission result.
            permReq.execute(new ShellController(cameraProvider));
            return;
        }
        if (which == 1) {
            Uri extUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String pickAction = "android.intent.action.PICK";
            Intent photoIntent = new Intent(pickAction, extUri);
            ((Activity) cameraProvider.delegate).startActivityForResult(photoIntent, 128);
            return;
        }
        // Indices other than 0, 1 and 2 are ignored.
        if (which != 2) {
            return;
        }
        ValueCallback callback = SharedState.pendingCallback;
        if (callback != null) {
            // A null value tells WebView that no file was chosen. The static field is then
            // cleared, so a later cancel cannot deliver a second time.
            callback.onReceiveValue(null);
            SharedState.pendingCallback = null;
        }
    }
}
