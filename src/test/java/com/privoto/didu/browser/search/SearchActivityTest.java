/*
 * Robolectric tests cover the search screen as launched from the browser. openSearch starts it
 * through SearchBridge, captures the request sent with code 1, and builds the screen from that
 * intent. Submitting with the Go action finishes the screen with a result carrying the text in
 * textSearch and an isSearch flag. One test feeds that result back into the main screen to check
 * which URL the current tab loads. Others cover cancelling, prefilling from the current tab's URL,
 * and the UrlPatterns rules that separate addresses from search text.
 */
package com.privoto.didu.browser.search;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.browser.SearchBridge;
import app.browser.TabManager;
import app.browser.ui2.UrlPatterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private MainActivity main;
    /**
     * Request captured by the latest openSearch; its intent is reused to deliver the search result
     * back to the main screen.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
        // Always present on a device; Robolectric starts without it.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accelerometer_rotation", 0);
        main = MainActivityTest.start();
    }

    /** Opens the search screen the way the home page's search box does. */
    private SearchActivity openSearch() {
        new SearchBridge(main).search();
        // getNextStartedActivityForResult removes the request it returns, so each openSearch reads
        // only the request it just caused.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        return Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
    }

    private SearchActivity submit(String text) {
        SearchActivity search = openSearch();
        // null leaves the prefilled input untouched, which lets a test submit the current URL
        // unchanged.
        if (text != null) {
            search.searchInput.setText(text);
        }
        // Go is sent straight to the input's editor-action handling, and the screen is expected to
        // finish whatever the text.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(search.isFinishing());
        return search;
    }

    private String currentUrl() {
        return shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl();
    }

    @Test
    public void typedAddressOrPhraseOpensInCurrentTab() {
        String[][] cases = {
                {"example.com/a", "http://example.com/a"},
                {"https://example.org", "https://example.org"},
                {"猫 图片", "https://www.baidu.com/s?wd=%E7%8C%AB+%E5%9B%BE%E7%89%87"},
        };
        for (String[] c : cases) {
            SearchActivity search = submit(c[0]);
            assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
            assertEquals(c[0], shadowOf(search).getResultIntent().getStringExtra("textSearch"));
            // receiveResult delivers the result to the main screen as if the search screen had
            // returned, which triggers the load checked next.
            shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            assertEquals(c[1], currentUrl());
        }
    }

    @Test
    public void backAndEmptyInputSetNoResult() {
        SearchActivity search = openSearch();
        // Back finishes the screen with RESULT_CANCELED and no result intent.
        search.findViewById(R.id.search_back_button).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertNull(shadowOf(search).getResultIntent());

        search = openSearch();
        search.searchInput.setText("abc");
        // Clear empties the input, and Go on empty input also finishes with no result.
        search.findViewById(R.id.search_clear).performClick();
        assertEquals("", search.searchInput.getText().toString());
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertNull(shadowOf(search).getResultIntent());
    }

    @Test
    public void inputIsPrefilledOnlyWithAnAddress() {
        // The home page's file: URL counts as search text, so the input starts empty.
        assertEquals("", openSearch().searchInput.getText().toString());
        // Once the tab has loaded an https address, that address prefills the input.
        TabManager.getInstance(main).openUrl("https://example.com/page", false, null, false);
        assertEquals("https://example.com/page", openSearch().searchInput.getText().toString());
    }

    @Test
    public void isSearchOnlyWhenTheTextDiffersFromTheCurrentUrl() {
        TabManager.getInstance(main).openUrl("https://example.com/page", false, null, false);
        // Submitting the untouched prefill returns the URL with isSearch false; the default of
        // true makes a missing extra fail.
        Intent unchanged = shadowOf(submit(null)).getResultIntent();
        assertEquals("https://example.com/page", unchanged.getStringExtra("textSearch"));
        assertFalse(unchanged.getBooleanExtra("isSearch", true));
        // The default of false makes this fail unless isSearch is present and true.
        assertTrue(shadowOf(submit("cats")).getResultIntent().getBooleanExtra("isSearch", false));
        SearchActivity retyped = openSearch();
        // Editing the text and typing the URL back still gives isSearch false, so the result
        // depends on the final text matching the current URL, not on whether the field was edited.
        retyped.searchInput.setText("x");
        retyped.searchInput.setText("https://example.com/page");
        retyped.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(shadowOf(retyped).getResultIntent().getBooleanExtra("isSearch", true));
    }

    @Test
    public void urlPatternsTellAddressesFromSearchText() {
        // A listed scheme, then a host URL_PATTERN matches.
        String[] addresses = {"https://a b", "www.example.co.uk:8080/a?b=c"};
        for (String s : addresses) {
            // Each string is the assertion message, so a failing case names itself.
            assertFalse(s, UrlPatterns.isSearchText(s));
        }
        // A package prefix, a listed extension, then text URL_PATTERN does not match.
        String[] searches = {"com.example.app", "example.com/a.png", "猫 图片"};
        for (String s : searches) {
            assertTrue(s, UrlPatterns.isSearchText(s));
        }
    }
}
