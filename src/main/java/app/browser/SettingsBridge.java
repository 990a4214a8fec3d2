/*
 * JavaScript bridge for the settings page hosted in SettingsActivity. getAppSetting exports the
 * stored preferences as JSON. settingUpdate writes one change back into SharedState and mirrors it
 * into AppState fields or flags. Other calls report the version and search engines, open system
 * settings or close the page. Changes that touch main-activity views are posted as DeferredAction
 * codes onto that activity's UI thread, because JavascriptInterface methods run on a WebView
 * background thread.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.privoto.didu.MainActivity;
import com.privoto.didu.browser.activity.SettingsActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.browser.ui2.AppState;
import app.browser.ui2.SearchEngine;
import app.browser.ui2.ShellController;
import app.browser.ui2.SharedState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsBridge
{
	public final TabManager controller;
    public final SettingsActivity activity;
    
    public SettingsBridge(SettingsActivity settingsActivity)
    {
    	this.activity = settingsActivity;
        // goLink and settingUpdate cast this manager's context to MainActivity, so those calls
        // need it to be the main activity.
        this.controller = TabManager.getInstance(settingsActivity);
    }

    @JavascriptInterface
    public void back()
    {
    	ShellController c = ShellController.getInstance();
    	Activity activity = this.activity;
    	
    	if (activity != null)
    	{
    		// Drop this activity and any collected ones from the stack
	        Iterator<WeakReference<Activity>> it = ((List<WeakReference<Activity>>) c.activityStack).iterator();
	        
	        while (it.hasNext())
	        {
	            Activity a = (Activity) it.next().get();
	            if (a == null || a == activity)
	                it.remove();
	        }
	        activity.finish();
    	}
    }

    @JavascriptInterface
	public String getAppSetting() 
    {
    	SharedPreferences preferences = (SharedPreferences) SharedState.getInstance().delegate;
    	JSONObject root = new JSONObject();
		
		// Only Integer, Boolean, Long, Float, Double and String values are exported; other stored
		// types, such as string sets, are left out.
		Map<String, ?> map = preferences.getAll();
		
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) 
		{
			try {
				String _data_key = iterator.next();
				// Each value is read again from a fresh getAll() map rather than from the map
				// being iterated.
				Object _data_value = preferences.getAll().get(_data_key);
				
				if (_data_value instanceof Integer
						|| _data_value instanceof Boolean
						|| _data_value instanceof Long
						|| _data_value instanceof Float
						|| _data_value instanceof Double) {
					root.put(_data_key, _data_value);
				} else if (_data_value instanceof String) {
					// Strings containing a line break go through SharedState.encodeForUrl first;
					// other strings go out unchanged.
					if (((String) _data_value).contains("\n") || ((String) _data_value).contains("\r"))
						_data_value = SharedState.encodeForUrl((String) _data_value);
					
					root.put(_data_key, _data_value);
				}
			} catch (JSONException e) {
	            // A JSON failure is rethrown unchecked, so it leaves the bridge call as an
	            // exception.
	            throw new RuntimeException(e);
			}
		}
		return root.toString();
	}
    
    @JavascriptInterface
    public String getAppVersionName()
    {
        Context context = activity;
        
        // A failed package lookup, or a missing or empty version name, yields an empty string.
        String versionName = "";
        try 
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            
	        if (versionName == null || versionName.length() == 0) 
	        {
	            return "";
	        }
        } 
        catch (Exception e) 
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @JavascriptInterface
	public String getEngine() {
		// Engines are reloaded on each call; the result is the name list's toString() rather than
		// JSON built here.
		AppState.getInstance().loadSearchEngines();
		
		return AppState.getInstance().searchEngineNames.toString();
	}

    @JavascriptInterface
    public void goLink()
    {
        ((MainActivity) controller.context).runOnUiThread(new DeferredAction(controller, 1));
        // Code 1 opens the fixed link in the main activity on its UI thread; back() then closes
        // this settings page.
        back();
    }

    @JavascriptInterface
	public void setDefaultBrowser() {
        Context context = activity;
		Intent intent = new Intent();
        // From Android N the default-apps screen opens directly; older versions fall back to the
        // general settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			intent.setAction(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
		else
			intent.setAction(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

    @JavascriptInterface
	public void settingUpdate(String json)
    {
        String key = "";
        JSONObject obj;
        Object value;
        
		try
        {
			obj = new JSONObject(json);
            // The payload names its setting in "key", and for ordinary settings the value sits
            // under that same name, e.g. {"key":"ua","ua":"mobile"}.
            key = obj.getString("key");
            
            if (key.equals("clean_data_set"))
            {               
                // clean_data_set carries an array of {key, value} objects, and each is stored as
                // its own preference.
                JSONArray _valueObj = (JSONArray) obj.get("value");
                
                for (int i = 0; i < _valueObj.length(); i++) 
                {
                    JSONObject _value = (JSONObject) _valueObj.get(i);
                    SharedState state = SharedState.getInstance();
                    String _key = _value.get("key").toString();
                    state.putPreference(_value.get("value"), _key);
                }
            }
            else if (key.equals("clean_data_now"))
            {
                JSONArray _valueObj = (JSONArray) obj.get("value");
                
                HashMap<String, Boolean> data = new HashMap<String, Boolean>();
                
                for (int i = 0; i < _valueObj.length(); i++) 
                {
                    JSONObject _value = (JSONObject) _valueObj.get(i);
                    // Each entry's value must be a JSON boolean or the cast throws; the collected
                    // map goes straight to clearPrivateData and is not stored.
                    data.put(_value.get("key").toString(), (Boolean) _value.get("value"));
                }

                controller.clearPrivateData(data);
            }
            else
            {
            	value = obj.get(key);
            	
            	// Every other key is stored first, and the switch then mirrors it into AppState;
            	// keys not listed are only stored.
            	SharedState.getInstance().putPreference(value, key);
                
                switch (key)
                {
                	case "url_contents":
                		{
                			// The new value is kept in AppState, and action 0 then rewrites the
                			// address bar with it on the UI thread.
                			AppState.getInstance().urlContents = (String)value;
                			((MainActivity) controller.context).runOnUiThread(new DeferredAction(controller, 0));
                		}
                		break;
                	
                	case "full_screen_option":
                		{
                			AppState.getInstance().fullScreenLoaded = true;
                			// Turning full screen off posts action 2, which restores the top
                			// layout's saved height.
                			if (!((boolean)value)) 
                			{
                				((MainActivity) controller.context).runOnUiThread(new DeferredAction(controller, 2));
                			}
                		}
                		break;
                		
                	case "vertical_screen_lock":
                		{
                			AppState.getInstance().verticalScreenLock = (String)value;
                			// Orientation is applied again at once through the settings activity's
                			// content observer.
                			activity.contentObserver.applyOrientation();
                		}
                		break;
                		
                	case "ua":
                		{
                			AppState.getInstance().userAgentKey = (String)value;
                			// ua, location, open_new_tab, load_images, font and force_zoom all set
                			// settingsChanged.
                			AppState.getInstance().settingsChanged = true;
                		}
                		break;
                	
                	case "location":
                		AppState.getInstance().settingsChanged = true;
                	break;
    
                	case "open_new_tab":
                	case "load_images":
                		{
                			AppState.getInstance().settingsChanged = true;
                		}
                	break;
                	
                	case "font":
                		{                  			
                			// A font change resets textSizeIndex to 0 whatever value was sent.
                			AppState.getInstance().textSizeIndex = 0;
                			AppState.getInstance().settingsChanged = true;
                		}
                	break;

                	case "search":
                		{
                			// The value is an engine index: {"key":"search","search":2} takes the
                			// third entry of searchEngines and uses its url as the search URL; an
                			// index out of range throws.
                			int k = (int)value;
                			
	                     	AppState state = AppState.getInstance();
	                     	state.searchUrl = ((SearchEngine) state.searchEngines.get(k)).url;
                		}
                	break;
                		
                	case "restore_tabs":
                		{
                			// restore_tabs only sets restorePending.
                			AppState.getInstance().restorePending = true;
                		}
                	break;
                    
                	case "force_zoom":
                		{
                			AppState.getInstance().settingsChanged = true;
                		}
                	break;
                }
            }
        }
		
		catch (JSONException e) 
		{
            // Malformed JSON or a missing field is rethrown unchecked, after any clean_data_set
            // entries before it were already stored.
            throw new RuntimeException(e);
		}
	}
}
