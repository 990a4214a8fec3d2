/*
 * Pairs a search engine's display name with its URL, filled by AppState.loadSearchEngines.
 */
package app.browser.ui2;

public final class SearchEngine {
    public String name;
    public String url;
}
