// Stand-in for the runtime-permission library that the app calls; no package registry serves it (see README).
package permissions;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for the permission library's interceptor: the steps of a request, which an
 * implementation may replace. By default it asks Android and passes the result to the callback.
 */
public interface PermissionInterceptor {
    default void launchRequest(Activity activity, ArrayList requested, PermissionCallback callback) {
        PermissionRequester.request(activity, callback, this, requested);
    }

    default void onGranted(Activity activity, ArrayList requested, ArrayList granted, boolean allGranted, PermissionCallback callback) {
        if (callback != null) {
            callback.showStoragePrompt(allGranted);
        }
    }

    default void onDenied(Activity activity, ArrayList requested, ArrayList denied, boolean neverAsk, PermissionCallback callback) {
        if (callback != null) {
            callback.onPermissionDenied(neverAsk);
        }
    }
}
