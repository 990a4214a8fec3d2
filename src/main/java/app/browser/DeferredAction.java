/*
 * Runnable that SettingsBridge posts onto the main activity's UI thread to apply a settings change
 * to that activity's views. Action 0 rewrites the address bar from the tab manager's current title
 * and URL, 1 opens a fixed URL through the tab manager, and any other code restores the top
 * layout's height.
 */
package app.browser;

import com.privoto.didu.MainActivity;

import app.browser.ui2.AppState;

public final class DeferredAction implements Runnable
{
	public final int action;
	public final TabManager controller;
	
	public DeferredAction(TabManager controller, int action)
	{
		this.action = action;
		this.controller = controller;
	}
	
	@Override
	public final void run()
	{
		TabManager controller = this.controller;
		int act = this.action;
		
		switch (act)
		{
			case 0:
			{
				MainActivity a = (MainActivity) controller.context;
				a.addressBar.setText(AppState.getInstance().resolveUrlContent(controller.currentTitle, controller.currentUrl));
			}
			break;
	
			case 1:
			{
				controller.openUrl("https://beian.miit.gov.cn/", true, null, false);
			}
			break;
			
			default:
			{
				// Restore the height saved in the tag
	            MainActivity a = (MainActivity)controller.context;
	            // The tag must already hold an Integer height; the layout is changed only when
	            // that height differs from the measured one, which skips a needless layout pass.
	            int i = ((Integer)a.topLayout.getTag()).intValue();
	            if (i != a.topLayout.getMeasuredHeight())
	            {
	            	a.topLayout.getLayoutParams().height = i;
	            	a.topLayout.requestLayout();
	            }
			}
			break;
		}
	}
}
