/*
 * A Runnable whose run passes only context and url to AppHelper.bindControls. The activity and
 * mode fields are only stored.
 */
package app.nav;

import android.content.Context;

import app.browser2.AppHelper;
import app.browser4.BrowserActivity;

// Hands a checked download address to the download overlay.
public final class NavigateTask implements Runnable {

	public final BrowserActivity activity;
	public final Context context;
	public final String url;
	public final int mode;

	public NavigateTask(BrowserActivity activity, Context context, String url, int mode) {
		this.activity = activity;
		this.context = context;
		this.url = url;
		this.mode = mode;
	}

	@Override
	public final void run() {
		AppHelper.bindControls(context, url);
	}
}
