/*
 * Exposes search() to page JavaScript; it starts SearchActivity from the main activity with
 * request code 1, so the result returns to that activity's onActivityResult.
 */
package app.browser;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.privoto.didu.MainActivity;
import com.privoto.didu.browser.search.SearchActivity;

public final class SearchBridge
{
	public final MainActivity activity;
	
	public SearchBridge(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void search()
	{
		Intent k = new Intent(activity, SearchActivity.class);
        activity.startActivityForResult(k, 1);
	}
}
