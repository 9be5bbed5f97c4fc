/*
 * Runs BrowserActivity under Robolectric as one test and prints what a user would see: the page
 * the browser view loaded, the address field's text, and the title and message of each alert
 * dialog still showing. An optional address comes from the "address" system property and is set as
 * the launch intent's data.
 */
package app.browser4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts BrowserActivity under Robolectric (README: start command) and prints what a user would see. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// With the default empty value the intent carries no data, so the activity opens whatever
		// it loads by itself.
		String address = System.getProperty("address", "");
		if (!address.isEmpty()) {
			intent.setData(Uri.parse(address));
		}
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		// Advances the main looper five seconds of virtual time, so work posted with delays runs
		// before anything is read.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The X5 view is checked first; when it is null, the system WebView is the one that loaded
		// the page.
		String loaded = activity.x5WebView != null
				? Shadows.shadowOf((android.webkit.WebView) activity.x5WebView.getView()).getLastLoadedUrl()
				: Shadows.shadowOf(activity.systemWebView).getLastLoadedUrl();
		System.out.println("browser view loaded: " + loaded);
		System.out.println("address field: " + activity.urlEditText.getText());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				System.out.println("dialog: " + Shadows.shadowOf((AlertDialog) dialog).getTitle()
						+ " / " + Shadows.shadowOf((AlertDialog) dialog).getMessage());
			}
		}
	}
}
