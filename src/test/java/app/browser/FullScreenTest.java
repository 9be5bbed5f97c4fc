/*
 * Robolectric tests of full-screen video in both page views. Showing a custom view hides the page
 * view, adds the video to the decor view, sets the full-screen flag and hides view e2; hiding
 * undoes all of it. The tests also cover refusing a second or blocked video, the back key, and a
 * single loading view.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser4.Browse;
import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;
import app.config.AppSettings;
import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

	/**
	 * These settings are static, so each test resets them to keep later tests unaffected.
	 */
	@After
	public void reset() {
		AppSettings.showPopup = false;
		AppSettings.customViewBlocked = false;
		SdkApplication.ready = false;
	}

	/**
	 * Implements both callback interfaces so one object serves the system and X5 clients; count is
	 * how many times the view was told to hide.
	 */
	private static final class Hidden implements android.webkit.WebChromeClient.CustomViewCallback, IX5WebChromeClient.CustomViewCallback {
		int count;

		public void onCustomViewHidden() {
			count++;
		}
	}

	/**
	 * Full screen here means both that the window flag is set and that view e2 is gone.
	 */
	private static boolean fullScreen(BrowserActivity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
				&& activity.findViewById(R.id.e2).getVisibility() == View.GONE;
	}

	/**
	 * Each test ends by taking its activity off the default EventBus.
	 */
	private static void unregister(BrowserActivity activity) {
		EventBus.getDefault().unregister(activity);
	}

	@Test
	public void systemVideoEntersAndLeavesFullScreen() {
		// With showPopup on, entering full screen also shows the popup menu.
		AppSettings.showPopup = true;
		BrowserActivity activity = Browse.start();
		android.webkit.WebChromeClient client = shadowOf(activity.systemWebView).getWebChromeClient();
		View video = new View(activity);
		Hidden callback = new Hidden();
		client.onShowCustomView(video, callback);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		assertSame(decor, video.getParent());
		assertEquals(View.GONE, activity.systemWebView.getVisibility());
		assertTrue(fullScreen(activity));
		assertTrue(SdkApplication.ready);
		assertTrue(activity.popupMenu.isShowing());
		// Four seconds of main-looper time close the popup and apply landscape.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertFalse(activity.popupMenu.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		View second = new View(activity);
		Hidden secondCallback = new Hidden();
		// A second video while one already shows is refused: its callback fires once and the view
		// is never attached.
		client.onShowCustomView(second, secondCallback);
		assertEquals(1, secondCallback.count);
		assertNull(second.getParent());

		// Hiding detaches the first video, fires its callback once, shows the page view again,
		// clears full screen and returns to portrait.
		client.onHideCustomView();
		assertNull(video.getParent());
		assertEquals(1, callback.count);
		assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
		assertFalse(fullScreen(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		unregister(activity);
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5VideoEntersAndLeavesFullScreenOrIsBlocked() {
		BrowserActivity activity = Browse.start();
		com.tencent.smtt.sdk.WebChromeClient client = activity.x5WebView.getWebChromeClient();
		View loading = client.getVideoLoadingProgressView();
		// Asked twice, the client returns the same loading view.
		assertSame(loading, client.getVideoLoadingProgressView());
		View video = new View(activity);
		Hidden callback = new Hidden();
		client.onShowCustomView(video, callback);
		assertSame(activity.getWindow().getDecorView(), video.getParent());
		assertEquals(View.GONE, activity.x5WebView.getVisibility());
		assertTrue(fullScreen(activity));
		client.onHideCustomView();
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
		assertFalse(fullScreen(activity));

		// Once customViewBlocked is set, a new video is refused the same way as the second one
		// above.
		AppSettings.customViewBlocked = true;
		Hidden blocked = new Hidden();
		View refused = new View(activity);
		client.onShowCustomView(refused, blocked);
		assertEquals(1, blocked.count);
		assertNull(refused.getParent());
		unregister(activity);
	}

	@Test
	public void backKeyLeavesFullScreenAndGoesBack() {
		BrowserActivity activity = Browse.start();
		// Two history entries give the back key a page to return to.
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
		shadowOf(activity.systemWebView).getWebChromeClient().onShowCustomView(new View(activity), new Hidden());
		// One back press both leaves full screen and goes back to the first entry.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(SdkApplication.ready);
		assertFalse(fullScreen(activity));
		assertEquals("https://example.org/1", activity.systemWebView.getUrl());
		unregister(activity);
	}

	@Test
	public void videoLoadingViewIsInflatedOnce() {
		BrowserActivity activity = Browse.start();
		android.webkit.WebChromeClient client = shadowOf(activity.systemWebView).getWebChromeClient();
		View loading = client.getVideoLoadingProgressView();
		assertSame(loading, client.getVideoLoadingProgressView());
		unregister(activity);
	}
}
