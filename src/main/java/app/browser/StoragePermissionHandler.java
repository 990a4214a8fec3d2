/*
 * Receives the result of the storage permission request made by DownloadStartListener. If every
 * permission is granted, it shows a dialog that cannot be cancelled, giving the file name and
 * size. Confirming starts the download through ActionClickListener in mode 0, and cancelling just
 * closes the dialog. If permission is denied, a toast asks the user to grant it by hand.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import com.privoto.didu.MyApplication;
import com.privoto.didu.R;

import java.util.Objects;

import permissions.PermissionCallback;

public final class StoragePermissionHandler implements PermissionCallback {
    public final Context activity;
    public final String fileName;
    public final String fileSize;
    public final String url;

    public StoragePermissionHandler(Activity activity, String fileName, String fileSize, String url) {
        this.activity = activity;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.url = url;
    }

    @Override
    public final void showStoragePrompt(boolean allGranted) {
        // When only some permissions are granted, nothing is shown.
        if (allGranted) {
            Object[] formatArgs = new Object[2];
            String fileName = this.fileName;
            String url = this.url;
            // The argument order, name first and then size, must match the placeholders in
            // dialog_message_download_detail.
            formatArgs[0] = fileName;
            formatArgs[1] = this.fileSize;
            Context context = this.activity;
            String string = context.getString(R.string.dialog_message_download_detail, formatArgs);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_title_confirm_download);
            builder.setMessage(string);
            // The url and name passed here become the DownloadTask that ActionClickListener
            // creates.
            builder.setPositiveButton(R.string.dialog_button_confirm, new ActionClickListener(context, fileName, url, 0));
            builder.setNegativeButton(R.string.dialog_button_cancel, new NoOpClickListener());
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            // A dialog without a window throws NullPointerException here, before its background is
            // set.
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(R.drawable.rounded_bg_dialog);
            dialog.show();
        }
    }

    @Override
    public final void onPermissionDenied(boolean doNotAskAgain) {
        Toast.makeText(MyApplication.instance, "已拒绝授权，请手动授予权限", 0).show();
    }
}
