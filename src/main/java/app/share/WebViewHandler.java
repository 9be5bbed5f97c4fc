/*
 * Routes a system WebView's page events to one of two owners, chosen by mode. In mode 0 the owner
 * is the activity: finished pages tint the status bar, queue a delayed message and run scripts,
 * and link routing goes to WebClientHandler. Otherwise the owner is a BrowserView: progress is
 * shown, the activity's address is updated and certificate errors are refused.
 */
package app.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.BrowserView;
import app.browser4.BrowserActivity;
import app.browser4.TextDecoder;
import app.config.AppSettings;
import app.ui.ColorChecker;

/**
 * The system twin of {@link WebClientHandler}: mode 0 serves a {@link BrowserActivity}, any other mode
 * serves a {@link BrowserView}.
 */
public final class WebViewHandler extends WebViewClient {
	public final int mode;
	/**
	 * A BrowserActivity when mode is 0, otherwise a BrowserView; the casts below fail on a
	 * mismatch.
	 */
	public final Object target;

	public WebViewHandler(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	/**
	 * Decodes its constant anew on each call; below, the result serves as script, URL prefix and
	 * intent action.
	 */
	private static String hidden() {
		return TextDecoder.decodeBase64Text(WebClientHandler.decodeBase64(""));
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		if (mode != 0) {
			BrowserView holder = (BrowserView) target;
			holder.progressBar.setVisibility(View.GONE);
			holder.webView.setVisibility(View.VISIBLE);
			if (holder.activity != null) holder.activity.setUrlAndLoad(webView.getTitle());
			return;
		}
		BrowserActivity activity = (BrowserActivity) target;
		// Samples the pixel at (100, 3) near the page's top, but only when checkColor is empty and
		// a drawing cache exists.
		if ("".equals(AppSettings.checkColor)) {
			Bitmap bitmap = webView.getDrawingCache();
			if (bitmap != null) {
				ColorChecker.applyColor(activity, bitmap.getPixel(100, 3));
			}
		}
		// Message 0 goes to the activity's delayHandler five seconds after each finished page;
		// DelayHandler treats 0 as hiding the loading layout.
		activity.delayHandler.sendEmptyMessageDelayed(0, 5000L);
		activity.updateNavButtons();
		// Scripts go to the activity's system view, not to the webView argument.
		WebView view = activity.systemWebView;
		if (!"".equals(AppSettings.initScript)) {
			view.evaluateJavascript(AppSettings.initScript, null);
		}
		if (!AppSettings.jsEnabled) {
			view.evaluateJavascript(hidden(), null);
		}
		String extra = AppSettings.useExtra ? hidden() : "";
		view.evaluateJavascript(hidden() + extra + hidden(), null);
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		if (mode != 0) {
			BrowserActivity activity = ((BrowserView) target).activity;
			if (activity != null) activity.setUrlAndLoad(url);
			return;
		}
		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		if (mode != 0) {
			// Pages with invalid certificates are not loaded
			handler.cancel();
			return;
		}
		// Mode 0 leaves the certificate decision to WebViewClient's default handling.
		super.onReceivedSslError(webView, handler, error);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (mode == 0) {
			// The activity's routing is the same on both views.
			return new WebClientHandler(0, target).shouldOverrideUrlLoading((com.tencent.smtt.sdk.WebView) null, url);
		}
		BrowserView holder = (BrowserView) target;
		Uri uri = Uri.parse(url);
		if (!url.startsWith(hidden()) && !url.startsWith(hidden()) && !url.startsWith("ftp")
				&& !TextUtils.isEmpty(uri.getScheme())) {
			try {
				holder.context.startActivity(new Intent(hidden(), uri));
				return true;
			} catch (Exception ignored) {
			}
		}
		// Restarts the bar at 0 and animates it toward 95, and onPageFinished hides it. Returning
		// false lets this view load the URL.
		holder.progress = 0;
		holder.progressBar.setProgress(0);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.animateProgress(0, 95, 400);
		return false;
	}
}
