// Stand-in for the runtime-permission library that the app calls; no package registry serves it (see README).
package permissions;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the permission library's headless request fragment: asks Android for the
 * permissions, hands the answer to the interceptor and removes itself.
 */
public final class PermissionRequester extends Fragment {
    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    private ArrayList requested;
    private PermissionCallback callback;
    private PermissionInterceptor interceptor;

    public static void request(Activity activity, PermissionCallback callback, PermissionInterceptor interceptor, ArrayList requested) {
        PermissionRequester fragment = new PermissionRequester();
        fragment.requested = requested;
        fragment.callback = callback;
        fragment.interceptor = interceptor;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission_requester").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher.launch((String[]) requested.toArray(new String[0]));
    }

    private void onResult(Map<String, Boolean> result) {
        Activity activity = requireActivity();
        ArrayList granted = new ArrayList();
        ArrayList denied = new ArrayList();
        boolean neverAsk = false;
        for (Object permission : requested) {
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Refused with no rationale to show: Android will not ask again.
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) permission);
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            interceptor.onGranted(activity, requested, granted, true, callback);
            return;
        }
        if (!granted.isEmpty()) {
            interceptor.onGranted(activity, requested, granted, false, callback);
        }
        interceptor.onDenied(activity, requested, denied, neverAsk, callback);
    }
}
