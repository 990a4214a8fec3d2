/*
 * Shows a searchable list of saved history or bookmark records and acts on them. onCreateView
 * inflates the layout and finds the list, and onViewCreated relies on that: it loads the records
 * named by the "type" argument and shows the clear-history header only for history. It then wires
 * an ItemAdapter, a tap listener, a long-press menu and a search filter. Taps open a record in the
 * current tab through MenuActionListener mode 0. The long-press menu can open the record, open it
 * in a new tab, share it or delete it.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.browser.ItemAdapter;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.browser.ui2.ShellController;
import app.history.DatabaseHelper;
import app.history.HistoryEntry;
import app.history.HistoryStore;
import app.listener.ClickHandler;

import com.privoto.didu.MyApplication;
import com.privoto.didu.R;
import com.privoto.didu.browser.activity.BookmarkActivity;

import ui.behavior.FilterTextWatcher;

import java.util.ArrayList;

/**
 * Lists history or bookmark entries, chosen by the "type" string read in onViewCreated.
 */
public class BookmarkListFragment extends Fragment {
    public static final int MENU_GROUP_ID = 0;
    public TabManager browserManager;
    public ItemAdapter adapter;
    public ListView listView;
    /**
     * Records loaded in onViewCreated. The tap listener indexes into this list, while the context
     * menu indexes into adapter.items, so a deletion removes the row from both.
     */
    public ArrayList items;
    public String type;
    public View rootView;
    /**
     * Used as the context menu group: 0 for bookmarks, 1 for history. onContextItemSelected also
     * uses it to pick the table that rows are deleted from.
     */
    public int menuGroup = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        listView = (ListView) rootView.findViewById(R.id.bookmark);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // type stays null when the fragment has no arguments, and records are loaded only for a
        // non-null type.
        type = getArguments() != null ? getArguments().getString("type") : null;
        browserManager = TabManager.getInstance(MyApplication.instance);
        if (type != null) {
            // Any type other than "history" loads the bookmark records.
            items = type.equals("history") ? HistoryStore.loadRecords("history") : HistoryStore.loadRecords("bookmark");
        }
        if (type.equals("history")) {
            rootView.findViewById(R.id.history_header).setVisibility(View.VISIBLE);
            TextView clear = (TextView) rootView.findViewById(R.id.clear_history);
            clear.setOnClickListener(new ClickHandler(1, this));
            // Switching the group to 1 tags every context menu item with group 1, which
            // onContextItemSelected checks and later maps back to the history table.
            menuGroup = 1;
        } else {
            rootView.findViewById(R.id.history_header).setVisibility(View.INVISIBLE);
        }
        this.adapter = new ItemAdapter(this, getActivity(), this.items, R.layout.bookmark_item, 1);
        listView.setAdapter(this.adapter);
        // Mode 0 makes the listener cast its target to this fragment and open the tapped row of
        // items in the current tab.
        listView.setOnItemClickListener(new MenuActionListener(0, this));
        // The fragment itself builds the long-press menu, in onCreateContextMenu.
        listView.setOnCreateContextMenuListener(this);
        EditText e = (EditText) rootView.findViewById(R.id.search);
        // The search box may be absent from the layout, and then no filter is attached.
        if (e != null) {
            e.addTextChangedListener(new FilterTextWatcher(1, this));
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 0 to 3 must match the cases handled in onContextItemSelected.
        menu.add(menuGroup, 0, 0, getString(R.string.open));
        menu.add(menuGroup, 1, 0, getString(R.string.open_in_background));
        menu.add(menuGroup, 2, 0, getString(R.string.menu_share));
        menu.add(menuGroup, 3, 0, getString(R.string.menu_remove));
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Context item callbacks can reach other fragments as well, so items from another group
        // are declined with false, letting their owner handle them.
        if (menuGroup != item.getGroupId()) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row comes from adapter.items, the list shown to the user, at the long-pressed
        // position.
        HistoryEntry row = (HistoryEntry) adapter.items.get(info.position);
        String url = row.url;
        switch (item.getItemId()) {
            case 0:
                // Opens in the current tab and then finishes the bookmark screen so the browser is
                // in front again.
                browserManager.openUrl(url, true, null, false);
                ShellController.getInstance().finishActivitiesOf(BookmarkActivity.class);
                break;
            case 1:
                browserManager.openNewTab(url);
                Toast.makeText(MyApplication.instance, "已在后台打开", 0).show();
                break;
            case 2:
                AppState.shareUrl(ShellController.getInstance().getTopActivity(), url);
                break;
            case 3:
                String tableName;
                if (menuGroup == 0) {
                    tableName = "bookmark";
                } else {
                    tableName = "history";
                }
                // The row is removed by object from both lists and then deleted from the database
                // by id. For example, a history row with id 7 runs a delete on history where id =
                // 7.
                adapter.items.remove(row);
                adapter.notifyDataSetChanged();
                items.remove(row);
                String[] args = {String.valueOf(row.id)};
                DatabaseHelper.getWritableDb().delete(tableName, "id = ?", args);
                break;
        }
        return true;
    }
}
