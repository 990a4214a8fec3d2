/*
 * Click listener that grants one page origin the use of geolocation, through the callback WebView
 * handed over, when the snackbar action is tapped.
 */
package helpers;

import android.content.Context;
import android.view.View;
import android.webkit.GeolocationPermissions;

/**
 * The geolocation snackbar's allow action: the page's origin may use the location this time.
 */
public final class GeoPermissionClickListener implements View.OnClickListener {
    public final Context context;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoPermissionClickListener(Context context, GeolocationPermissions.Callback callback, String origin) {
        this.context = context;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(View view) {
        // allow is true and retain is false, so WebView does not remember the grant and the origin
        // must ask again on its next request.
        this.callback.invoke(this.origin, true, false);
    }
}
