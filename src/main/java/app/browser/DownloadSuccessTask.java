/*
 * Background task whose completion step asks the media scanner, through the tab manager's context,
 * to index the downloaded file, then shows a short confirmation toast; cancellation does nothing.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.privoto.didu.MyApplication;

import java.io.File;

import task.BackgroundTask;

public final class DownloadSuccessTask extends BackgroundTask
{
    public final TabManager controller;
    public final File file;

	public DownloadSuccessTask(TabManager controller, File file)
	{
		this.controller = controller;
		this.file = file;
	}

	@Override
	public final void onCancelled()
    {
	}

	@Override
	public final void onPostExecute()
    {
		// Let the media scanner pick up the saved image
		Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		localIntent.setData(Uri.fromFile(file));
		controller.context.sendBroadcast(localIntent);
		Toast.makeText(MyApplication.instance, "图片下载成功.", Toast.LENGTH_SHORT).show();
	}
}
