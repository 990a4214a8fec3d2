package app.download.ui;

import android.view.View;
import android.widget.AdapterView;

import app.browser.ui2.ShellController;
import app.history.HistoryEntry;

import com.privoto.didu.browser.activity.DownloadActivity;

import java.util.LinkedList;
import java.util.List;

public final class OpenDownloadItemListener implements AdapterView.OnItemClickListener {
	public final DownloadFragment fragment;
	public final List items;

	public OpenDownloadItemListener(DownloadFragment fragment, LinkedList items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// position indexes the list given at construction, which is the list DownloadFragment
		// built for these rows.
		this.fragment.downloader.openUrl(((HistoryEntry) this.items.get(position)).url, true, null, false);
		ShellController.getInstance().finishActivitiesOf(DownloadActivity.class);
	}
}
