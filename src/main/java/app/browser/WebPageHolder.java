/*
 * The constructor configures an X5 view: it adds a JavaScript bridge, applies settings drawn
 * partly from AppSettings and the stored text zoom, styles the progress bar, and sets the view and
 * chrome clients, both of which get this holder. animateProgress then drives progressBar through a
 * ValueAnimator. The animator's update listener writes progress, and its end listener hides the
 * bar once progress reaches 100. progress is therefore the state this holder shares with those two
 * listeners.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;
import app.browser4.TextDecoder;
import app.browser4.view.BrowserWebView;
import app.config.AppSettings;
import app.share.WebClientHandler;
import app.ui.ColorChecker;

// The X5 twin of BrowserView: the same settings, clients and JS bridge on the X5 view.
public final class WebPageHolder {
	/**
	 * Only the latest animation is kept, because animateProgress cancels a running one before
	 * replacing it.
	 */
	public ValueAnimator progressAnimator;
	/**
	 * The value last written by ProgressUpdater. AnimEndListener hides the bar only when it is 100
	 * or more.
	 */
	public int progress = 0;
	public final ProgressBar progressBar;
	public final BrowserActivity activity;
	public final Context context;
	public final BrowserWebView webView;
	public WebSettings settings;
	public View customView;
	public View videoLoadingView;
	public IX5WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * activity may be null, as when WebDialogListener builds a holder for its dialog. This
	 * constructor never reads it.
	 */
	public WebPageHolder(BrowserActivity activity, BrowserWebView webView, ProgressBar progressBar, Context context) {
		this.activity = activity;
		this.webView = webView;
		this.progressBar = progressBar;
		this.context = context;
		settings = webView.getSettings();
		// The bridge's name is whatever BrowserView.decodeText returns for this string.
		// TextDecoder hands it back unchanged.
		webView.addJavascriptInterface(new JsBridge2(this), TextDecoder.decodeBase64Text(BrowserView.decodeText("x5TDusSJYcO8xIlZOE84eElQdW40aGt4SU5xWVhaaFgyOWlhdTZmaUdURWc4TzhZY1NEYcO8xIlkx5TEiw==")));
		settings.setBlockNetworkImage(false);
		Context appContext = SdkApplication.appContext;
		// This fails fast if the application's onCreate has not yet set appContext, since the
		// preferences below need it.
		if (appContext == null) {
			throw new IllegalStateException();
		}
		if (AppSettings.prefs == null) {
			// Mode 4 is Context.MODE_MULTI_PROCESS. This opens the same "spn" file as
			// AppSettings.prepare, so either one may run first.
			AppSettings.prefs = appContext.getSharedPreferences("spn", 4);
		}
		// Zoom values below 50 are reset to 100 and stored again
		if ((ColorChecker.textZoom = AppSettings.prefs.getInt("ts", ColorChecker.textZoom)) < 50) {
			ColorChecker.textZoom = 100;
			// commit writes synchronously. A stored 30, for example, is replaced by 100 and saved
			// before the zoom is applied, while a stored 120 is used as it is.
			AppSettings.prefs.edit().putInt("ts", ColorChecker.textZoom).commit();
		}
		settings.setTextZoom(ColorChecker.textZoom);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setLoadWithOverviewMode(true);
		// An empty userAgent leaves the view's default agent string in place.
		if (!"".equals(AppSettings.userAgent)) {
			settings.setUserAgentString(AppSettings.userAgent);
		}
		// With cacheEnabled false, every load bypasses the cache.
		settings.setCacheMode(AppSettings.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// The web database lives in an app directory opened with mode 4. Its name comes through
		// the same decoding calls as the bridge name.
		String databasePath = webView.getContext().getDir(TextDecoder.decodeBase64Text(BrowserView.decodeText("x5rHlsSNYcO8xIlaTzZmaU1TSDdwK0laTVNEWkdGMFlXSmhjMlh1bjRoa3hJTmt3N3pFaHc9PWHDvMSJx5zHlMSP")), 4).getPath();
		settings.setDatabasePath(databasePath);
		settings.setMixedContentMode(1);
		settings.setLoadsImagesAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setEnabled(true);
		webView.requestFocus();
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
		progressBar.setPadding(-5, 0, -5, 0);
		progressBar.setSecondaryProgress(0);
		webView.setWebViewClient(new WebClientHandler(1, this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
	}
	/**
	 * Animates the bar from progressStart to progressEnd over duration milliseconds, decelerating.
	 * For example, (30, 100, 300) moves it from 30 to 100, and at the end AnimEndListener hides
	 * the bar because progress is then 100.
	 */
	public final void animateProgress(int progressStart, int progressEnd, int duration) {
		if (progressAnimator != null && progressAnimator.isRunning()) {
			// Update listeners are removed before cancel so the old animation cannot write
			// progress after the new one starts. Cancel still fires the old AnimEndListener, which
			// hides the bar only if progress is already 100.
			progressAnimator.removeAllUpdateListeners();
			progressAnimator.cancel();
		}
		progressAnimator = ValueAnimator.ofInt(progressStart, progressEnd);
		progressAnimator.addUpdateListener(new ProgressUpdater(1, this));
		// Mode 1 tells both listeners to cast the holder to WebPageHolder.
		progressAnimator.addListener(new AnimEndListener(1, this));
		progressAnimator.setDuration(duration);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();
	}
}
