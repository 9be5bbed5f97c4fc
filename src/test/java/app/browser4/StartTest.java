package app.browser4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startPageRunsOutIntoTheHomePageBehindTheLicenceRefusal() {
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.license_title), Shadows.shadowOf(refusal).getTitle().toString());
		assertTrue(refusal.isShowing());

		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertNotNull(activity.systemWebView);
		assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());

		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.bannerLayout.getVisibility());
		String loaded = Shadows.shadowOf(activity.systemWebView).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("https://www.example.com/?"));
	}
}
