/*
 * Tests what a user does with the browser: the address field and search button, the bottom bar's
 * history and menu, the back key, page-event callbacks, title shortening and link routing.
 * Robolectric's WebView shadow records loads and holds a history the tests push into. The last
 * test shadows QbSdk.canLoadX5 to return true, so the activity builds its X5 view instead. The
 * same callbacks are then checked through that view's clients.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.browser4.Browse;
import app.browser4.BrowserActivity;
import app.browser4.view.BrowserWebView;
import app.config.AppSettings;
import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Puts back the two static settings changed here, so later tests see no external apps and no
	 * exit prompt.
	 */
	@After
	public void reset() {
		AppSettings.externalApps = "";
		AppSettings.confirmExit = false;
	}

	private static String lastLoaded(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void enterAndSearchButtonLoadTheTypedAddress() {
		BrowserActivity activity = Browse.start();
		activity.urlEditText.setText("example.org/a");
		assertEquals(View.VISIBLE, activity.searchButton.getVisibility());
		activity.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://example.org/a", lastLoaded(activity.systemWebView));

		// An address that already has a scheme loads unchanged.
		activity.urlEditText.setText("https://example.org/b");
		activity.searchButton.performClick();
		assertEquals("https://example.org/b", lastLoaded(activity.systemWebView));
		// Emptying the field hides the search button again.
		activity.urlEditText.setText("");
		assertEquals(View.GONE, activity.searchButton.getVisibility());
	}

	@Test
	public void bottomBarGoesBackForwardHomeAndOpensTheMenu() {
		BrowserActivity activity = Browse.start();
		// Builds a two-entry history, /1 then /2, directly in the shadow; back moves to /1.
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
		activity.backButton.performClick();
		assertEquals("https://example.org/1", activity.systemWebView.getUrl());
		// Alpha 255 marks forward as usable; after going forward to the newest entry, it drops to
		// the dimmed 120.
		assertEquals(255, (int) activity.forwardButton.getImageAlpha());
		activity.forwardButton.performClick();
		assertEquals("https://example.org/2", activity.systemWebView.getUrl());
		assertEquals(120, (int) activity.forwardButton.getImageAlpha());

		// Home loads homeUrl plus a query string and hides the banner.
		activity.homeButton.performClick();
		assertTrue(lastLoaded(activity.systemWebView).startsWith(AppSettings.homeUrl + "?"));
		assertEquals(View.GONE, activity.bannerLayout.getVisibility());

		// The menu button shows popupMenu, and clicking e6 inside it dismisses it.
		activity.menuButton.performClick();
		assertTrue(activity.popupMenu.isShowing());
		activity.popupMenu.getContentView().findViewById(R.id.e6).performClick();
		assertFalse(activity.popupMenu.isShowing());
	}

	@Test
	public void backKeyGoesBackThenAsksTwiceOrConfirmsBeforeLeaving() {
		BrowserActivity activity = Browse.start();
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
		shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
		// While the page has history, the back key goes back in the page instead of leaving.
		activity.onBackPressed();
		assertEquals("https://example.org/1", activity.systemWebView.getUrl());

		// Zeroing the shared timestamp makes this press count as a first press: it shows the
		// R.string.b3 toast and records the time.
		BrowserActivity.lastBackPressTime = 0;
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
		assertTrue(System.currentTimeMillis() - BrowserActivity.lastBackPressTime < 1000);

		// With confirmExit set, the next press shows a prompt with message R.string.an, even
		// within a second of the last press; its negative button keeps the activity open.
		AppSettings.confirmExit = true;
		activity.onBackPressed();
		android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.an), shadowOf(prompt).getMessage().toString());
		prompt.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void systemPageEventsSetTitleNavButtonsAndHideLoading() {
		BrowserActivity activity = Browse.start();
		// loadHomeUrl shows loadingLayout. The title callback writes the title into the address
		// field, and onPageFinished with no back history dims the back button to 120.
		activity.loadHomeUrl();
		assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
		shadowOf(activity.systemWebView).getWebChromeClient().onReceivedTitle(activity.systemWebView, "Example page");
		assertEquals("Example page", activity.urlEditText.getText().toString());
		shadowOf(activity.systemWebView).getWebViewClient().onPageFinished(activity.systemWebView, "https://example.org/");
		assertEquals(120, (int) activity.backButton.getImageAlpha());
		// The loading layout is hidden by delayed work, so the looper must advance before it is
		// gone.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.loadingLayout.getVisibility());
	}

	@Test
	public void titleIsCutToFourteenCharactersWhenTheFieldLosesFocus() {
		BrowserActivity activity = Browse.start();
		activity.loadUrl("https://example.org/"); // the shadow's title is the address
		// With focus gained, the listener built with 1 empties the field.
		new app.browser3.TitleFocusListener(activity, 1).onFocusChange(activity.urlEditText, true);
		assertEquals("", activity.urlEditText.getText().toString());
		try {
			new app.browser3.TitleFocusListener(activity, 1).onFocusChange(activity.urlEditText, false);
		} catch (NullPointerException hiddenServiceName) {
			// the keyboard service is looked up under the code's hidden name, which stays undecoded
		}
		assertEquals("https://exampl...", activity.urlEditText.getText().toString());
	}

	@Test
	public void linksRouteToExternalAppsIntentsOrThePage() {
		BrowserActivity activity = Browse.start();
		// With externalApps empty, a link stays in the page (false).
		WebViewHandler client = (WebViewHandler) shadowOf(activity.systemWebView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://example.org/"));
		// externalApps is a comma-separated list. An address matching the "example.org" entry is
		// taken over (true), while other.net still loads in the page.
		AppSettings.externalApps = "example.org,shop";
		assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "https://example.org/x"));
		assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://other.net/"));
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5PageEventsReachTheProgramsClients() {
		BrowserActivity activity = Browse.start();
		BrowserWebView view = activity.x5WebView;
		assertSame(view, activity.currentView);
		// The X5 settings also forbid mixed content.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
		activity.loadHomeUrl();
		view.getWebChromeClient().onReceivedTitle(view, "X5 page");
		assertEquals("X5 page", activity.urlEditText.getText().toString());
		view.getWebViewClient().onPageFinished(view, "https://example.org/");
		assertEquals(120, (int) activity.backButton.getImageAlpha());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.loadingLayout.getVisibility());

		// Link routing through the X5 client follows the same externalApps list.
		AppSettings.externalApps = "example.org";
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/x"));
		assertFalse(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.net/"));
	}
}
