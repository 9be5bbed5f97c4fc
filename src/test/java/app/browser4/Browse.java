package app.browser4;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser4.view.BrowserWebView;

/** Test helper: the started activity with its browser view; X5Core lets e.DelayHandler take its X5 branch. */
public final class Browse {

	/** Use with {@code @Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")}. */
	@Implements(QbSdk.class)
	public static class X5Core {
		@Implementation
		public static boolean canLoadX5(Context context) {
			return true;
		}
	}

	public static BrowserActivity start() {
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return activity;
	}

	public static android.webkit.WebView fallback(BrowserWebView view) {
		return (android.webkit.WebView) view.getView();
	}
}
