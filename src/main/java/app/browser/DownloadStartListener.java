/*
 * Reacts to a WebView download by working out a readable size and a file name and then asking for
 * storage permission. StoragePermissionHandler receives the result and shows the download
 * confirmation.
 */
package app.browser;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import app.browser.ui2.ShellController;
import request.PermissionRequest;

public final class DownloadStartListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        ShellController shellController = ShellController.getInstance();
        Activity topActivity = shellController.getTopActivity();
        String fileSize = Formatter.formatFileSize(topActivity, contentLength);
        // Every "''" in the disposition becomes "/". For example, filename*=UTF-8''a.pdf turns
        // into filename*=UTF-8/a.pdf before the name is guessed.
        String disposition = contentDisposition.replace("''", "/");
        String fileName = URLUtil.guessFileName(url, disposition, null);
        if (!TextUtils.isEmpty(fileName)) {
            // The extension is taken from after the last dot. A name with no dot, such as
            // "report", yields "report" itself, which is not a known extension, so with
            // "application/pdf" the name becomes "report.pdf".
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!MimeTypeMap.getSingleton().hasExtension(extension)) {
                String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (!TextUtils.isEmpty(extensionFromMimeType)) {
                    fileName = fileName + "." + extensionFromMimeType;
                }
            }
        }
        ShellController shellController2 = ShellController.getInstance();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // From Android Q onwards READ_MEDIA_IMAGES is requested in place of
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        PermissionRequest request = PermissionRequest.of(shellController2.getTopActivity());
        request.setPermissions(permissions);
        request.execute(new StoragePermissionHandler(topActivity, fileName, fileSize, url));
    }
}
