/*
 * Tests the activity's start-up paths, which the static AppSettings flags choose: the licence
 * refusal and expiry page, the notice dialog, the guide and the background task. Each test sets
 * its flags before the activity is built. It then advances the Robolectric main looper in virtual
 * time to run the delayed start-up work, and reset puts the flags back afterwards.
 */
package app.browser4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppSettings;
import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The flags are static and outlive a test, so without this reset one test's notice, guide or
	 * task would also run in the next test.
	 */
	@After
	public void reset() {
		AppSettings.showNotice = false;
		AppSettings.noticeUrl = "";
		AppSettings.showGuide = false;
		AppSettings.expiryTitle = "";
		AppSettings.runBackgroundTask = false;
		AppSettings.backgroundTaskValue = "";
	}

	private static String lastLoaded(BrowserActivity activity) {
		return shadowOf(activity.systemWebView).getLastLoadedUrl();
	}

	@Test
	public void startPageRunsOutIntoTheHomePageBehindTheLicenceRefusal() {
		// A non-empty expiryTitle makes setup show a dialog titled R.string.license_title, and its
		// negative button later opens a page dialog with this title.
		AppSettings.expiryTitle = "Expired";
		ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
		BrowserActivity activity = controller.get();
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.license_title), shadowOf(refusal).getTitle().toString());
		assertTrue(refusal.isShowing());

		// 20 ms is enough for the WebView to be created and the banner shown, but not for the
		// start page to finish.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertNotNull(activity.systemWebView);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.systemWebView.getSettings().getMixedContentMode());
		assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());

		// Four more seconds let the start page run out, which hides the banner and loads the home
		// page with a query string appended.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.bannerLayout.getVisibility());
		String loaded = lastLoaded(activity);
		assertTrue(loaded, loaded.startsWith("https://www.example.com/?"));

		refusal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's work is posted, so the looper must idle before the page dialog exists.
		ShadowLooper.idleMainLooper();
		AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Expired", shadowOf(page).getTitle().toString());
		// The page dialog's view holds a WebView at child index 1, and it loads expiryUrl.
		WebView view = (WebView) ((ViewGroup) shadowOf(page).getView()).getChildAt(1);
		assertEquals(AppSettings.expiryUrl, shadowOf(view).getLastLoadedUrl());
		// Destroying the activity must unregister it from the EventBus.
		controller.destroy();
		assertFalse(EventBus.getDefault().isRegistered(activity));
	}

	@Test
	public void noticeOkDuringTheCountdownKeepsTheNoticePage() {
		AppSettings.showNotice = true;
		AppSettings.noticeUrl = "https://example.org/notice";
		BrowserActivity activity = Browse.start();
		AlertDialog notice = null;
		// Picks the notice by its title matching R.string.b6; if several match, the last one shown
		// is kept.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog
					&& activity.getString(R.string.b6).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				notice = (AlertDialog) dialog;
			}
		}
		// Pressing OK before the countdown ends keeps the notice address as the last load, even
		// after four seconds, instead of the home page.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.bannerLayout.getVisibility());
		assertEquals("https://example.org/notice", lastLoaded(activity));
	}

	@Test
	public void guideOpensClosesAndAgreeingOrDisagreeingDecides() {
		AppSettings.showGuide = true;
		BrowserActivity activity = Browse.start();
		// With showGuide set, webContainer starts hidden; e4 shows it, cw hides it again, df hides
		// the banner and loads home, and dg finishes the activity.
		assertEquals(View.GONE, activity.webContainer.getVisibility());
		activity.findViewById(R.id.e4).performClick();
		assertEquals(View.VISIBLE, activity.webContainer.getVisibility());
		activity.findViewById(R.id.cw).performClick();
		assertEquals(View.GONE, activity.webContainer.getVisibility());

		activity.findViewById(R.id.df).performClick();
		assertEquals(View.GONE, activity.bannerLayout.getVisibility());
		assertTrue(lastLoaded(activity).startsWith(AppSettings.homeUrl + "?"));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.dg).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backgroundTaskRequestsItsAddressOnce() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port. The handler counts each request and answers 204
		// with no body (length -1).
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			AppSettings.runBackgroundTask = true;
			AppSettings.backgroundTaskValue = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
			Browse.start();
			// The task runs on a real thread, not the looper, so this polls in real time for up to
			// 200 × 25 ms = 5 s.
			for (int i = 0; i < 200 && requests.get() == 0; i++) {
				Thread.sleep(25);
			}
			// The extra 200 ms gives a second request time to arrive, so the assert checks for
			// exactly one.
			Thread.sleep(200);
			assertEquals(1, requests.get());
		} finally {
			// Stopping in finally frees the port even when the assert fails.
			server.stop(0);
		}
	}
}
