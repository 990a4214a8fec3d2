/*
 * Handles a tap in the long-press link menu. The tapped label from items is compared against
 * string resources to choose an action on url: open, copy, open in a new tab, share, download, or
 * disabling links so they can be copied. The menu dialog is closed afterwards whatever was chosen.
 * Downloads get a guessed file name; below Android Q they first request storage permission through
 * a callback that performs the download.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.privoto.didu.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import androidx.activity.Helpers;
import androidx.activity.result.DownloadPermissionCallback;
import app.browser.ui2.AppState;
import app.browser.ui2.ShellController;
import request.PermissionRequest;

public final class LinkMenuClickListener implements AdapterView.OnItemClickListener 
{
	public final List items;
	public final String url;
	public final MotionEvent event;
	public final AlertDialog dialog;
	public final TabManager controller;

	public LinkMenuClickListener(TabManager controller, ArrayList items, String url, MotionEvent event, AlertDialog dialog) 
	{
		this.controller = controller;
		this.items = items;
		this.url = url;
		this.event = event;
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) 
	{
		final TabManager controller = this.controller;
		
		// Matching is by displayed text, so a label equal to none of the listed resources falls
		// through and only closes the dialog.
		String s = (String) this.items.get(position);
		Context context = controller.context;
		String url = this.url;
		
	    if (s.equals(context.getString(R.string.action_open))) 
	    {
	        controller.openUrl(url, true, null, false);
	    } 
	    else if (s.equals(context.getString(R.string.action_copy))) 
	    {
			AppState.copyToClipboard(context, url);
	    } 
	    else if (s.equals(context.getString(R.string.action_new_tab))) 
	    {
	        controller.openNewTab(url);
	    } 
	    else if (s.equals(context.getString(R.string.menu_share))) 
	    {
			AppState.shareUrl((Activity) context, url);
	    } 
	    else if (s.equals(context.getString(R.string.action_download))) 
	    {
			AppState.getInstance().initDownloader(context);

			String filename = URLUtil.guessFileName(url, null, null);
			
			// A guessed name containing .bin has that part replaced by .png and is then hashed;
			// e.g. download.bin becomes download.png, whose MD5 hex plus .png is the final name.
			if (filename.contains(".bin")) 
			{
				filename = filename.replace(".bin", ".png");
				filename = hashFileName(filename);
			}
			
			// From Q on, the download starts directly; earlier versions first ask for
			// WRITE_EXTERNAL_STORAGE on the top activity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
				controller.downloadFile(filename, url);
			else 
			{
				String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
				PermissionRequest permissionRequest = PermissionRequest.of(ShellController.getInstance().getTopActivity());
				permissionRequest.setPermissions(permissions);
				permissionRequest.execute(new DownloadPermissionCallback(controller, filename, url));
			}
	    } 
	    else if (s.equals(context.getString(R.string.rm_link_copy_link_title)))
	    {
	    	BrowserTab t = controller.getCurrentTab();
	        // The script removes href from every anchor and keeps the link in a copyhref
	        // attribute, so taps no longer navigate; the callback receives the tab and the
	        // original touch event.
	        t.evaluateJavascript("javascript:(function(){ let arr = window.document.getElementsByTagName('a'); for (let i = 0; i < arr.length; i++) {    let tag = arr[i];   if (tag != null && tag.tagName != null){ tag = tag.tagName.toLocaleLowerCase(); if (tag != null && tag ==='a'){const ele = arr[i];const hed = ele.href;if (hed){ ele.removeAttribute('href');  ele.setAttribute('copyhref', hed);  } }  } }   })()", new JsResultCallback(t, this.event));
	    }
	    
	    Dialog dialog = this.dialog;
	    // hide() then dismiss() runs on every path, including labels that matched no action.
	    dialog.hide();
	    dialog.dismiss();
	}
	
	// Names the file after the MD5 hex of the given name, with a .png extension
	private String hashFileName(String name) 
	{
		StringBuilder builder = new StringBuilder();
		String hash = "";
		// A null or empty name skips hashing and leaves hash empty.
		if (!TextUtils.isEmpty(name))
		{
			try 
			{
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// getBytes() encodes with the platform default charset, so the hash depends on it
				// for non-ASCII names.
				messageDigest.update(name.getBytes());
				byte[] digest = messageDigest.digest();
				StringBuilder md5 = new StringBuilder();
				// Each digest byte is widened to 0–255 and zero-padded to two hex digits: byte -1
				// becomes 255, then ff, and byte 10 becomes 0a. The 16-byte MD5 digest thus gives
				// 32 characters.
				for (byte b : digest) 
				{
					int num = b;
					if (num < 0) 
					{
						num += 256;
					}
					if (num < 16) 
					{
						md5.append("0");
					}
					md5.append(Integer.toHexString(num));
				}
				hash = md5.toString();
			}
			catch (NoSuchAlgorithmException e) {
				// the hash stays empty
			}
		}
		return Helpers.concat(builder, hash, ".png");
	}
}
