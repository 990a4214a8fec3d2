/*
 * Context menu for download rows, holding a single item (group 0, id 0). That item is what
 * DownloadFragment.onContextItemSelected treats as "delete this download" in download mode.
 */
package app.download.ui;

import android.view.ContextMenu;
import android.view.View;

public final class DownloadMenuListener implements View.OnCreateContextMenuListener {
	public final DownloadFragment fragment;

	public DownloadMenuListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		contextMenu.add(0, 0, 0, this.fragment.getString(2131755093));
	}
}
