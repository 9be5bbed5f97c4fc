/*
 * Robolectric tests of moving files into and out of the page: the upload chooser, saving data
 * handed to the JavaScript bridge, the image long-press menu, download links and the download
 * overlay. A local HTTP server on a free port answers every path with the same fixed bytes. The
 * await helper polls until background threads have posted their results to the main looper.
 */
package app.browser2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.browser.JsBridge;
import app.browser4.Browse;
import app.browser4.BrowserActivity;
import app.share.OverlayClickListener;
import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

	/**
	 * The body of every server reply, compared byte for byte with the saved files.
	 */
	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
	/**
	 * Relative to the test's working directory; the bridge tests save into it.
	 */
	private final File saved = new File("target/saved");
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		saved.mkdirs();
		// Port 0 lets the system pick a free port, and base records it.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path gets status 200, the PNG bytes and a matching length.
			exchange.sendResponseHeaders(200, PNG.length);
			exchange.getResponseBody().write(PNG);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls of 25 ms, about five seconds, idling the main looper each time so
		// results posted from other threads run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Fails the test if the condition never came true.
		assertTrue(done.getAsBoolean());
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static boolean longPress(WebView view) {
		// Calls the view's long-click listener directly and returns its answer.
		return shadowOf(view).getOnLongClickListener().onLongClick(view);
	}

	private static JsBridge bridge(BrowserActivity activity) {
		// Reads the shadow's private map of JavaScript interfaces and takes its first value as the
		// bridge.
		Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(activity.systemWebView), "javascriptInterfaces");
		return (JsBridge) interfaces.values().iterator().next();
	}

	@Test
	public void fileChooserHandsThePickedFileOrNothingToThePage() {
		BrowserActivity activity = Browse.start();
		List<Uri[]> given = new ArrayList<>();
		android.webkit.WebChromeClient client = shadowOf(activity.systemWebView).getWebChromeClient();
		client.onShowFileChooser(activity.systemWebView, given::add, null);
		// Item 1 is files: the picked URI reaches the page as a one-element array.
		shadowOf(latest()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://files/1");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertArrayEquals(new Uri[]{picked}, given.get(0));

		client.onShowFileChooser(activity.systemWebView, given::add, null);
		// Item 0 is the camera: a result without data gives the page the URI made for the photo.
		shadowOf(latest()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertArrayEquals(new Uri[]{activity.cameraImageUri}, given.get(1));

		client.onShowFileChooser(activity.systemWebView, given::add, null);
		// Cancelling hands the page null and clears the stored callback.
		latest().cancel();
		ShadowLooper.idleMainLooper();
		assertNull(given.get(2));
		assertNull(activity.uploadCallbackWebView);
	}

	@Test
	public void pageDataIsSavedAndOfferedToOpen() throws Exception {
		BrowserActivity activity = Browse.start();
		String data = "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP);
		// Deleting first stops a file left by an earlier run from passing the test.
		new File(saved, "a.png").delete();
		bridge(activity).down(data, "target/saved/a.png");
		ShadowLooper.idleMainLooper();
		assertArrayEquals(PNG, Files.readAllBytes(new File(saved, "a.png").toPath()));
		// A toast confirms the save, then a dialog offers to open the file; its positive button
		// starts an ACTION_VIEW.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
		AlertDialog offer = latest();
		assertEquals(activity.getString(R.string.file_dialog_title), shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void pageDataWithoutANameAnExtensionOrOutsideTheFolderIsNotSaved() {
		BrowserActivity activity = Browse.start();
		String data = "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP);
		// Kept to show that no refused name opens a new dialog.
		AlertDialog before = latest();
		// An empty name, a name with no extension and one that climbs out of the folder are each
		// refused.
		for (String name : new String[]{"", "target/saved/noext", "../outside.png"}) {
			bridge(activity).down(data, name);
			ShadowLooper.idleMainLooper();
			assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
		}
		assertFalse(new File(saved, "noext").exists());
		assertFalse(new File("../outside.png").exists());
		assertEquals(before, latest());
	}

	@Test
	public void imageMenuSavesAnImageThroughTheDownloadOverlay() throws Exception {
		BrowserActivity activity = Browse.start();
		WebView.HitTestResult hit = org.robolectric.shadows.ShadowWebView.createHitTestResult(
				WebView.HitTestResult.IMAGE_TYPE, base + "/pics/cat.png");
		shadowOf(activity.systemWebView).setHitTestResult(hit);
		// The long press is handled, and the menu titled with string b6 opens.
		assertTrue(longPress(activity.systemWebView));
		AlertDialog menu = latest();
		assertEquals(activity.getString(R.string.b6), shadowOf(menu).getTitle().toString());
		// Item 0 shows the download overlay and disables the left button.
		shadowOf(menu).clickOnItem(0);
		assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
		assertFalse(activity.leftButton.isEnabled());
		File file = new File(activity.getFilesDir(), "cat.png");
		// The saved-file dialog appears once the background transfer ends, and the file then sits
		// in the app's files directory.
		await(() -> activity.getString(R.string.file_dialog_title).equals(String.valueOf(shadowOf(latest()).getTitle())));
		assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5ImageMenuOpensAndCopiesTheImage() {
		BrowserActivity activity = Browse.start();
		// Works on the WebView that Browse.fallback returns for the X5 view.
		WebView view = Browse.fallback(activity.x5WebView);
		shadowOf(view).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
				WebView.HitTestResult.IMAGE_TYPE, "https://example.org/dog.png"));
		longPress(view);
		// Item 1 loads the image URL itself; item 2 below copies it to the clipboard.
		shadowOf(latest()).clickOnItem(1);
		assertEquals("https://example.org/dog.png", shadowOf(view).getLastLoadedUrl());
		longPress(view);
		shadowOf(latest()).clickOnItem(2);
		android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
		assertEquals("https://example.org/dog.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void downloadLinkIsCheckedOffTheMainThreadAndOpened() throws Exception {
		BrowserActivity activity = Browse.start();
		String url = base + "/file.zip";
		// The link is checked on another thread, so both toast string bb and the load of the URL
		// are awaited.
		shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 16);
		await(() -> activity.getString(R.string.bb).equals(ShadowToast.getTextOfLatestToast()));
		await(() -> String.valueOf(shadowOf(activity.systemWebView).getLastLoadedUrl()).contains(url));
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5DownloadLinkIsCheckedAndOpened() throws Exception {
		BrowserActivity activity = Browse.start();
		WebView view = Browse.fallback(activity.x5WebView);
		String url = base + "/file.zip";
		shadowOf(view).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 16);
		await(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).contains(url));
	}

	@Test
	public void overlayCancelStopsTheTransferAndHidesIt() throws Exception {
		BrowserActivity activity = Browse.start();
		// Run directly on the test thread, NavigateTask with mode 3 and the server's root makes
		// the overlay show.
		new app.nav.NavigateTask(activity, activity, base + "/", 3).run();
		assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
		// Mode 2 hides the overlay and marks the current transfer cancelled.
		new OverlayClickListener(activity, 2).onClick(activity.rightButton);
		assertEquals(View.GONE, activity.overlayView.getVisibility());
		assertTrue(transfer.NetworkHolder.instance.current.cancelled);
	}
}
