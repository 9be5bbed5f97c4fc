package app.browser4;

import android.widget.ProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser.WebPageHolder;
import app.browser4.view.BrowserWebView;

/** Test helper: the started activity with its browser view, and an X5 view joined as e.g_2 joins it. */
public final class Browse {

	public static BrowserActivity start() {
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return activity;
	}

	public static WebPageHolder x5(BrowserActivity activity) {
		BrowserWebView view = new BrowserWebView(activity);
		activity.x5WebView = view;
		activity.currentView = view;
		return new WebPageHolder(activity, view, new ProgressBar(activity), activity);
	}

	public static android.webkit.WebView fallback(BrowserWebView view) {
		return (android.webkit.WebView) view.getView();
	}
}
