/*
 * Edits a search query or URL and hands it back to the caller as an activity result. onCreate
 * focuses the input field, attaches the click, text and editor-action listeners, and fills the
 * field with the current tab's URL unless that URL counts as search text. finishWithResult packs
 * the query and a flag telling whether it was really edited. An AutoRotationObserver listens only
 * between onResume and onPause.
 */
package com.privoto.didu.browser.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.KeyboardRunnable;

import com.privoto.didu.browser.R;

import ui.behavior.SearchTextWatcher;

import app.browser.TabManager;

import app.search.SearchClickListener;
import app.search.SearchEditorActionListener;

import app.browser.ui2.AppState;
import app.browser.ui2.AutoRotationObserver;
import app.browser.ui2.UrlPatterns;

public class SearchActivity extends Activity {

    public static final int DEFAULT_TYPE = 0;
    public String query;
    public EditText searchInput;
    public ImageView backButton;
    public ImageView clearButton;
    public int editCount = 0;
    public TabManager tabManager;
    public String originalUrl;
    public AutoRotationObserver contentObserver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Status bar style 2 is used in dark mode and 1 otherwise.
        if (!AppState.getInstance().isDarkMode()) {
            AppState.setStatusBarStyle(SearchActivity.this, 1);
        } else {
            AppState.setStatusBarStyle(SearchActivity.this, 2);
        }
        AppState.getInstance().setFullScreen(SearchActivity.this, false);
        tabManager = TabManager.getInstance(this);
        backButton = (ImageView) findViewById(R.id.search_back_button);
        backButton.setOnClickListener(new SearchClickListener(this, 0));
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.requestFocus();
        // Posted with a 100 ms delay, since 0x64 equals 100.
        searchInput.postDelayed(new KeyboardRunnable(8, this), 0x64);
        searchInput.addTextChangedListener(new SearchTextWatcher(2, this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new SearchClickListener(this, 1));
        // Kept so that finishWithResult can tell whether the query differs from the page that was
        // open.
        originalUrl = tabManager.getCurrentTab().getUrl();
        if (!UrlPatterns.isSearchText(originalUrl)) {
            searchInput.setText(originalUrl);
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        contentObserver = new AutoRotationObserver(new Handler(), SearchActivity.this);
    }

    /**
     * With an empty or null query no result is set, so the caller gets the activity's default
     * result. Otherwise isSearch is true only when editCount is positive and the query differs
     * from originalUrl. For example, with originalUrl "a.com", query "a.com" and editCount 3,
     * isSearch is false. When editCount is 0, equals is never evaluated, so a null originalUrl
     * matters only after an edit.
     */
    public final void finishWithResult() {
        if (!TextUtils.isEmpty(query)) {
            Intent data = new Intent();
            data.putExtra("textSearch", query);
            data.putExtra("isSearch", editCount > 0 && !originalUrl.equals(query));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public final void onPause() {
        // Undoes the registration made in onResume.
        contentObserver.resolver.unregisterContentObserver(contentObserver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        contentObserver.register();
        contentObserver.applyOrientation();
        super.onResume();
    }
}
