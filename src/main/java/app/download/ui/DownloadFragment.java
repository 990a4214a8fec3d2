/*
 * Screen that works in one of two modes, picked by the "type" argument. "download", also used when
 * there are no arguments, lists in-memory tasks plus finished tasks from the database in a
 * RecyclerView. Any other type sets mode 1 and lists files from the app's "offline" external
 * directory in a ListView. mode is also the context menu group id, so onContextItemSelected only
 * handles items from this screen's own menu. Selected items delete downloads or offline files, or
 * open offline files in the browser.
 */
package app.download.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ItemAdapter;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.browser.ui2.ShellController;
import app.history.HistoryEntry;

import comparators.TimeComparator;

import com.privoto.didu.MyApplication;
import com.privoto.didu.browser.activity.DownloadActivity;

import utils.FileUtils;

import downloads.DownloadManager;

import database.DownloadTaskCursor;

import model.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadFragment extends Fragment {
    public static final int NO_GROUP;
    public DownloadAdapter adapter;
    public ItemAdapter listAdapter;
    /**
     * 0 for the download list and 1 for the offline list. It is used as the menu group id.
     */
    public int mode = 0;
    public ListView listView;
    public RecyclerView recyclerView;
    public TabManager downloader;

    static {
        NO_GROUP = 0;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131296644);
        this.recyclerView = recyclerView;
        this.listView = (ListView) view.findViewById(2131296414);
        BaseBundle arguments = getArguments();
        String type = (arguments != null ? arguments.getString("type") : "download");
        if (type.equals("download")) {
            // The downloader is initialised before AppState's downloadManager is read just below.
            AppState.getInstance().initDownloader(requireContext());
            Context baseContext = requireContext();
            DownloadAdapter downloadAdapter = new DownloadAdapter(baseContext);
            this.adapter = downloadAdapter;
            this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
            this.recyclerView.setAdapter(downloadAdapter);
            DownloadManager downloadManager = AppState.getInstance().downloadManager;
            ArrayList tasks = downloadManager.tasks;
            ArrayList finishedTasks = new ArrayList();
            // Finished tasks (status 5) are read from the download_info table newest first. The
            // merged list is sorted again below anyway.
            Cursor cursor = downloadManager.dbHelper.db.query("download_info", DownloadTaskCursor.COLUMNS, "status=?", new String[]{String.valueOf(5)}, null, null, "createAt desc");
            while (cursor.moveToNext()) {
                DownloadTask downloadTask = new DownloadTask();
                // Adding before filling works because fillTask mutates the same object already in
                // the list.
                finishedTasks.add(downloadTask);
                DownloadTaskCursor.fillTask(cursor, downloadTask);
            }
            cursor.close();
            LinkedList allTasks = new LinkedList();
            allTasks.addAll(tasks);
            allTasks.addAll(finishedTasks);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the tasks are sorted by createdAt ascending. Older versions
                // use TimeComparator instead.
                Collections.sort(allTasks, Comparator.comparingLong(new CreatedAtExtractor()));
            } else {
                Collections.sort(allTasks, new TimeComparator(1));
            }
            ArrayList entries = new ArrayList();
            Iterator iterator = allTasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask task = (DownloadTask) iterator.next();
                // Each row's title is the file name from the task's path. The adapter and the
                // delete path later use that title to find the task again by name.
                entries.add(new HistoryEntry(new File(task.filePath).getName(), task.url));
            }
            DownloadAdapter currentAdapter = this.adapter;
            currentAdapter.items.clear();
            currentAdapter.items.addAll(entries);
            currentAdapter.notifyDataSetChanged();
            this.recyclerView.setOnCreateContextMenuListener(new DownloadMenuListener(this));
            return;
        }
        // Offline mode. The RecyclerView is hidden with View.GONE (8), leaving the ListView.
        this.mode = 1;
        this.recyclerView.setVisibility(8);
        File[] files = requireContext().getExternalFilesDir("offline").listFiles();
        LinkedList offlineEntries = new LinkedList();
        // listFiles returns null when the directory cannot be listed, in which case the list stays
        // empty.
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                String url = "file://" + file.getAbsolutePath();
                String size = FileUtils.formatSize(file.length());
                HistoryEntry historyEntry = new HistoryEntry(0);
                historyEntry.title = name;
                historyEntry.url = url;
                historyEntry.remark = size;
                offlineEntries.add(historyEntry);
            }
        }
        this.downloader = TabManager.getInstance(requireContext());
        ItemAdapter itemAdapter = new ItemAdapter(this, MyApplication.instance, offlineEntries, 2131492920, 2);
        this.listAdapter = itemAdapter;
        this.listView.setAdapter(itemAdapter);
        // A tap opens the file in the current tab. Long presses build their menu through this
        // fragment's onCreateContextMenu.
        this.listView.setOnItemClickListener(new OpenDownloadItemListener(this, offlineEntries));
        this.listView.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.add(this.mode, 0, 0, getString(2131755094));
        contextMenu.add(this.mode, 1, 0, getString(2131755096));
        contextMenu.add(this.mode, 2, 0, getString(2131755093));
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        File file;
        // Items from a menu of another group are not handled here, and returning false lets other
        // handlers see them.
        if (this.mode != menuItem.getGroupId()) {
            return false;
        }
        if (this.mode == 0) {
            DownloadManager downloadManager = AppState.getInstance().downloadManager;
            DownloadAdapter downloadAdapter = this.adapter;
            // selectedPosition was set by the long press that opened this menu.
            HistoryEntry historyEntry = (HistoryEntry) downloadAdapter.items.get(downloadAdapter.selectedPosition);
            // Item 0, the only item DownloadMenuListener adds, removes the file from disk, deletes
            // the task record, and then removes the row.
            if (menuItem.getItemId() == 0) {
                DownloadTask task = downloadManager.findByName(historyEntry.title);
                file = new File(task.filePath);
                if (file.exists()) {
                    file.delete();
                }
                downloadManager.delete(task);
                DownloadAdapter currentAdapter = this.adapter;
                int position = currentAdapter.selectedPosition;
                currentAdapter.items.remove(position);
                currentAdapter.notifyItemRemoved(position);
                // Rebinds the rows after the removed one so their captured positions shift down.
                currentAdapter.notifyItemRangeChanged(position, currentAdapter.items.size() - position);
            }
        } else {
            AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
            HistoryEntry entry = (HistoryEntry) this.listAdapter.items.get(adapterContextMenuInfo.position);
            String url = entry.url;
            switch (menuItem.getItemId()) {
                default:
                    break;
                case 0:
                    // Item 0 opens in the current tab and finishes any DownloadActivity. Item 1
                    // opens a new tab and shows a short toast.
                    this.downloader.openUrl(url, true, null, false);
                    ShellController.getInstance().finishActivitiesOf(DownloadActivity.class);
                    break;
                case 1:
                    this.downloader.openNewTab(url);
                    Toast.makeText(MyApplication.instance, "\u5df2\u5728\u540e\u53f0\u6253\u5f00", 0).show();
                    break;
                case 2:
                    // Reverses the URL built in onViewCreated to get back to the file path.
                    File offlineFile = new File(entry.url.replace("file://", ""));
                    if (offlineFile.exists()) {
                        offlineFile.delete();
                    }
                    ItemAdapter itemAdapter = this.listAdapter;
                    // Removes the entry from the adapter's list and redraws the whole list.
                    itemAdapter.items.remove(entry);
                    itemAdapter.notifyDataSetChanged();
                    break;
            }
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131492918, viewGroup, false);
    }
}
