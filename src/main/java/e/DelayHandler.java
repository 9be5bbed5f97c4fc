/*
 * Handles the activity's messages on the main looper. Message 1 builds the page view: the X5 view
 * with its own client and download bridge when the X5 core can load, otherwise the system
 * WebViewWidget with WebViewHandler and DownloadHandler. It places that view full size in
 * container db and records it as currentView. Message 0 hides the loading layout.
 */
package e;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;

import app.browser.BrowserView;
import app.browser.WebPageHolder;
import app.browser2.ImageLinkLongPressListener;
import app.browser2.ImageLongPressListener;
import app.browser4.BrowserActivity;
import app.browser4.core.WebViewWidget;
import app.browser4.view.BrowserWebView;
import app.config.AppSettings;
import app.dialog.BrowserBridge;
import app.share.DownloadHandler;
import app.share.WebClientHandler;
import app.share.WebViewHandler;
import ip8f.nrci.R;

// The activity's own handler: 1 sets up the browser view, 0 hides the loading layout.
public final class DelayHandler extends Handler {

	public final BrowserActivity activity;

	public DelayHandler(BrowserActivity activity) {
		// The main looper keeps every message on the UI thread, whichever thread sends it.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		BrowserActivity activity = this.activity;
		if (msg.what == 0) {
			activity.loadingLayout.setVisibility(View.GONE);
			return;
		}
		// Other message codes are ignored.
		if (msg.what != 1) {
			return;
		}
		// Comes first because both branches pass activity.progressBar to their holder.
		activity.initProgressBar();
		ViewGroup view;
		if (QbSdk.canLoadX5(activity)) {
			BrowserWebView x5 = activity.x5WebView = new BrowserWebView(activity);
			new WebPageHolder(activity, x5, activity.progressBar, activity);
			x5.setWebViewClient(new WebClientHandler(0, activity));
			activity.setX5Options();
			x5.setOnLongClickListener(new ImageLongPressListener(activity, x5));
			x5.setDownloadListener(new BrowserBridge(activity));
			view = x5;
		} else {
			WebViewWidget web = activity.systemWebView = new WebViewWidget(activity);
			new BrowserView(activity, web, activity.progressBar, activity);
			web.setWebViewClient(new WebViewHandler(0, activity));
			web.setOnLongClickListener(new ImageLinkLongPressListener(activity, web));
			web.setDownloadListener(new DownloadHandler(activity));
			view = web;
		}
		FrameLayout container = activity.findViewById(R.id.db);
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.currentView = view;
		// With the start page on, loading waits for it; its countdown or a click there calls
		// loadHomeUrl.
		if (!AppSettings.showStartPage) {
			activity.loadHomeUrl();
		}
	}
}
