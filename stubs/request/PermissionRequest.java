// Stand-in for the runtime-permission library that the app calls; no package registry serves it (see README).
package request;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionCallback;
import permissions.PermissionInterceptor;

/**
 * Stand-in for the permission library's request builder: collects permissions for an activity,
 * answers at once when all are granted, otherwise asks Android through PermissionRequester.
 */
public final class PermissionRequest implements PermissionInterceptor {
    public final Activity activity;
    public final List permissions = new ArrayList();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest of(Activity activity) {
        return new PermissionRequest(activity);
    }

    public void setPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
    }

    public void execute(PermissionCallback callback) {
        ArrayList requested = new ArrayList(permissions);
        for (Object permission : requested) {
            if (ContextCompat.checkSelfPermission(activity, (String) permission) != 0) {
                launchRequest(activity, requested, callback);
                return;
            }
        }
        onGranted(activity, requested, requested, true, callback);
    }
}
