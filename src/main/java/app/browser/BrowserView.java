/*
 * Configures an Android WebViewWidget and its progress bar for browsing. The constructor registers
 * a JavaScript bridge, loads the saved text zoom, applies WebSettings from AppSettings, and
 * finally installs WebViewHandler and WebChromeHandler, both built from this object.
 * animateProgress moves the bar through a ValueAnimator whose listeners receive this instance.
 * SdkApplication.appContext must be set before construction, or an IllegalStateException is
 * thrown.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;
import app.browser4.TextDecoder;
import app.browser4.core.WebViewWidget;

import app.share.WebViewHandler;

import app.config.AppSettings;

import app.ui.ColorChecker;

public final class BrowserView {
	public ValueAnimator progressAnimator;
	public int progress = 0;
	public final ProgressBar progressBar;
	public final BrowserActivity activity;
	public final Context context;
	public final WebViewWidget webView;
	public WebSettings settings;
	public View customView;
	public View videoLoadingView;
	public WebChromeClient.CustomViewCallback customViewCallback;
	public BrowserView(BrowserActivity activity, WebViewWidget webView, ProgressBar progressBar, BrowserActivity context) {
		// Both handlers are created first but installed only at the end, after every setting has
		// been applied.
		WebViewHandler wvc = new WebViewHandler(1, this);
		WebChromeHandler wcc = new WebChromeHandler(this);
		this.activity = activity;
		this.webView = webView;
		this.progressBar = progressBar;
		this.context = context;
		settings = this.webView.getSettings();
		JsBridge jb = new JsBridge(this);
		// Exposes JsBridge to page scripts under a decoded name.
		this.webView.addJavascriptInterface(jb, TextDecoder.decodeBase64Text(decodeText("x5TDusSJYcO8xIlZOE84eElQdW40aGt4SU5xWVhaaFgyOWlhdTZmaUdURWc4TzhZY1NEYcO8xIlkx5TEiw==")));
		this.settings.setBlockNetworkImage(false);
		Context appContext = SdkApplication.appContext;
		if (appContext == null) {
			throw new IllegalStateException();
		}
		// The current textZoom value is the default used when no "ts" entry has been stored.
		int defaultZoom = ColorChecker.textZoom;
		if (AppSettings.prefs == null) {
			// Mode 4 is Context.MODE_MULTI_PROCESS. The preferences are opened lazily and shared
			// through AppSettings.
			AppSettings.prefs = appContext.getSharedPreferences("spn", 4);
		}
		// Zoom values below 50 are reset to 100 and stored again
		if ((ColorChecker.textZoom = AppSettings.prefs.getInt("ts", defaultZoom)) < 50) {
			ColorChecker.textZoom = 100;
			Context storeContext = SdkApplication.appContext;
			if (storeContext == null) {
				throw new IllegalStateException();
			}
			int zoom = ColorChecker.textZoom;
			if (AppSettings.prefs == null) {
				AppSettings.prefs = storeContext.getSharedPreferences("spn", 4);
			}
			// commit writes synchronously. For example, a stored 30 is replaced by 100, while a
			// stored 120 is kept.
			AppSettings.prefs.edit().putInt("ts", zoom).commit();
		}
		int fontSize = ColorChecker.textZoom;
		this.settings.setTextZoom(fontSize);
		this.settings = this.webView.getSettings();
		this.settings.setJavaScriptEnabled(true);
		this.settings.setJavaScriptCanOpenWindowsAutomatically(true);
		this.settings.setAllowFileAccess(true);
		this.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		this.settings.setSupportZoom(false);
		this.settings.setBuiltInZoomControls(false);
		this.settings.setDisplayZoomControls(false);
		this.settings.setUseWideViewPort(true);
		this.settings.setSupportMultipleWindows(false);
		this.settings.setLoadWithOverviewMode(true);
		String ua = AppSettings.userAgent;
		// An empty user-agent setting keeps the engine's default string.
		if (!"".equals(ua)) {
			this.settings.setUserAgentString(AppSettings.userAgent);
		}
		if (AppSettings.cacheEnabled) {
			this.webView.getContext();
			this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			this.settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		this.settings.setDatabaseEnabled(true);
		this.settings.setDomStorageEnabled(true);
		this.settings.setGeolocationEnabled(true);
		this.settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// getDir creates the directory if it does not exist
		this.webView.getContext().getApplicationContext().getDir(TextDecoder.decodeBase64Text(decodeText("ZGHEi2HDvMSJWk1PNXhJWHVuNGhreElOallXTm9aZTZmaUdURWc4V3J3N3pFaFE9PWHDvMSJx5zDvMSN")), 4).getPath();
		// getDir creates the directory as needed, and its path becomes the database location.
		String databasePath = this.webView.getContext().getDir(TextDecoder.decodeBase64Text(decodeText("x5rHlsSNYcO8xIlaTzZmaU1TSDdwK0laTVNEWkdGMFlXSmhjMlh1bjRoa3hJTmt3N3pFaHc9PWHDvMSJx5zHlMSP")), 4).getPath();
		this.settings.setDatabasePath(databasePath);
		// HTTP subresources on HTTPS pages are blocked.
		this.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		this.settings.setLoadsImagesAutomatically(true);
		this.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		this.webView.setEnabled(true);
		this.webView.requestFocus();
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.requestFocusFromTouch();
		this.progressBar.setProgress(0);
		// The bar's range is 0 to 100.
		this.progressBar.setMax(100);
		this.progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
		this.progressBar.setPadding(-5, 0, -5, 0);
		this.progressBar.setSecondaryProgress(0);
		// The clients are installed last, so no callback arrives while the settings are only
		// partly applied.
		this.webView.setWebViewClient(wvc);
		this.webView.setWebChromeClient(wcc);
	}
	// Base64-decodes the text, takes the part after the marker and resolves escaped quotes and line breaks
	public static String decodeText(String encoded) {
		String text;
		try {
			String decoded = new String(Base64.decode(encoded, 0));
			String[] parts = decoded.split("a\u00fc\u0109");
			text = parts[1];
		} catch (Exception e) {
			return encoded;
		}
		return text.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
	}
	public final void animateProgress(int progressStart, int progressEnd, int duration) {
		// Update listeners are removed so the old animator stops moving the bar. Its
		// AnimEndListener stays attached, and cancel() still delivers its end callback.
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.removeAllUpdateListeners();
			progressAnimator.cancel();
		}
		// For example, animateProgress(96, 100, 100) counts from 96 to 100 over 100 ms, slowing
		// toward the end.
		progressAnimator = ValueAnimator.ofInt(progressStart, progressEnd);
		progressAnimator.addUpdateListener(new ProgressUpdater(0, this));
		progressAnimator.addListener(new AnimEndListener(0, this));
		progressAnimator.setDuration(duration);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();
	}
}
