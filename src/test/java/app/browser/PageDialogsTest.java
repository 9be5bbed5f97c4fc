/*
 * Robolectric tests of the dialogs a page can raise in either view: alert and confirm,
 * geolocation, camera and microphone requests, and the storage permission flow. Each test starts
 * the activity and calls the chrome client directly. It then clicks the latest AlertDialog and
 * checks what reached the page's result object or the activity.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.browser4.Browse;
import app.browser4.BrowserActivity;
import app.browser4.view.BrowserWebView;
import ip8f.nrci.R;

@RunWith(RobolectricTestRunner.class)
public class PageDialogsTest {

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling the main looper after the click runs any work the button posted.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Records which of confirm or cancel the X5 client called last.
	 */
	private static final class Answer implements com.tencent.smtt.export.external.interfaces.JsResult {
		String answer;

		public void confirm() {
			answer = "confirm";
		}

		public void cancel() {
			answer = "cancel";
		}
	}

	/** A page's camera / microphone request, for either view; grants and denials are kept. */
	private static final class Request extends PermissionRequest implements com.tencent.smtt.export.external.interfaces.PermissionRequest {
		/**
		 * The shared grants list collects each grant call's array across the requests of one test;
		 * denied marks a deny call.
		 */
		final String[] resources;
		final List<String[]> grants;
		boolean denied;

		Request(String[] resources, List<String[]> grants) {
			this.resources = resources;
			this.grants = grants;
		}

		/**
		 * A fixed origin; the system prompt's message is expected to start with it.
		 */
		public Uri getOrigin() {
			return Uri.parse("https://example.org");
		}

		public String[] getResources() {
			return resources;
		}

		public void grant(String[] r) {
			grants.add(r);
		}

		public void deny() {
			denied = true;
		}
	}

	@Test
	public void systemAlertAndConfirmAnswerThePage() {
		BrowserActivity activity = Browse.start();
		android.webkit.WebChromeClient client = shadowOf(activity.systemWebView).getWebChromeClient();
		List<JsResult> answered = new ArrayList<>();
		// The method reference serves as the result's receiver, and the shadow records whether the
		// result was confirmed or cancelled.
		JsResult alert = new JsResult(answered::add);
		client.onJsAlert(activity.systemWebView, "https://example.org/", "Hello", alert);
		AlertDialog dialog = latest();
		// Alerts use title string au; confirms below use av.
		assertEquals(activity.getString(R.string.au), shadowOf(dialog).getTitle().toString());
		assertEquals("Hello", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// OK on an alert confirms the result rather than cancelling it.
		assertTrue(alert.getResult());
		assertFalse(shadowOf(alert).wasCancelled());

		JsResult confirm = new JsResult(answered::add);
		client.onJsConfirm(activity.systemWebView, "https://example.org/", "Sure?", confirm);
		assertEquals(activity.getString(R.string.av), shadowOf(latest()).getTitle().toString());
		// Cancel on a confirm cancels the result, so the page's confirm gets false.
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5AlertAndConfirmOkConfirmsCancelCancels() {
		BrowserActivity activity = Browse.start();
		BrowserWebView view = activity.x5WebView;
		com.tencent.smtt.sdk.WebChromeClient client = view.getWebChromeClient();
		Answer alert = new Answer();
		client.onJsAlert(view, "https://example.org/", "Hi", alert);
		assertEquals("Hi", shadowOf(latest()).getMessage().toString());
		// The X5 alert's positive button is labelled with string ak.
		assertEquals(activity.getString(R.string.ak), latest().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("confirm", alert.answer);

		Answer confirm = new Answer();
		client.onJsConfirm(view, "https://example.org/", "Sure?", confirm);
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancel", confirm.answer);
	}

	@Test
	@Config(shadows = Browse.X5Core.class, instrumentedPackages = "com.tencent.smtt.sdk")
	public void x5GeolocationAllowGrantsDenyClosesAndCameraIsGranted() {
		BrowserActivity activity = Browse.start();
		com.tencent.smtt.sdk.WebChromeClient client = activity.x5WebView.getWebChromeClient();
		activity.x5WebView.loadUrl("https://maps.example.org/here");
		List<String> granted = new ArrayList<>();
		com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback callback =
				(origin, allow, retain) -> granted.add(origin + " " + allow + " " + retain);
		client.onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
		AlertDialog prompt = latest();
		// The prompt names the requesting host.
		assertTrue(shadowOf(prompt).getMessage().toString().contains("maps.example.org"));
		int answeredBefore = granted.size(); // the X5 client's own default answers at once
		// Deny must only close the prompt: no callback answer is added beyond the count taken
		// before the click.
		click(prompt, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		assertEquals(answeredBefore, granted.size());

		client.onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
		// Cleared after the prompt shows, so only the Allow click's answer is counted; true true
		// means allowed and retained.
		granted.clear();
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("https://maps.example.org true true"), granted);

		String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
		List<String[]> grants = new ArrayList<>();
		client.onPermissionRequest(new Request(resources, grants));
		// Idling shows the request's dialog but grants nothing until the user clicks.
		ShadowLooper.idleMainLooper();
		assertTrue(grants.isEmpty());
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		// The grant passes the very array the page asked for.
		assertEquals(List.<String[]>of(resources), grants);
	}

	@Test
	public void cameraAndMicrophoneRequestsAreGrantedOnlyWhenTheUserAllows() {
		BrowserActivity activity = Browse.start();
		// The page asks for camera and microphone together; the first request is refused and the
		// second allowed.
		String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
		List<String[]> grants = new ArrayList<>();
		Request refused = new Request(resources, grants);
		shadowOf(activity.systemWebView).getWebChromeClient().onPermissionRequest(refused);
		ShadowLooper.idleMainLooper();
		// The message starts with the origin from Request.getOrigin.
		assertTrue(shadowOf(latest()).getMessage().toString().startsWith("https://example.org asks to use"));
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		// Refusing calls deny and grants nothing.
		assertTrue(refused.denied);
		assertTrue(grants.isEmpty());

		shadowOf(activity.systemWebView).getWebChromeClient().onPermissionRequest(new Request(resources, grants));
		ShadowLooper.idleMainLooper();
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.<String[]>of(resources), grants);
	}

	@Test
	public void storagePermissionOffersAllFilesSettingsOrAsksForIt() {
		BrowserActivity activity = Browse.start();
		// With an external directory present, the first check passes.
		org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
		assertTrue(activity.checkStoragePermission());
		// Setting the all-files app-op to MODE_ERRORED for this uid and package makes the check
		// fail and show a dialog whose message is string as.
		shadowOf(activity.getSystemService(android.app.AppOpsManager.class)).setMode(
				android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
				activity.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
		assertFalse(activity.checkStoragePermission());
		AlertDialog dialog = latest();
		assertEquals(activity.getString(R.string.as), shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Its positive button opens the all-files access settings, as ExportChooserListener mode 0
		// does.
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is static, so the finally block restores it for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
		try {
			assertFalse(activity.checkStoragePermission());
			// Below the all-files API level, the dialog hides its negative button, and its
			// positive button asks for the permission with request code 1.
			assertEquals(android.view.View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
			click(latest(), AlertDialog.BUTTON_POSITIVE);
			assertNotNull(shadowOf(activity).getLastRequestedPermission());
			assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// A result for code 1 sets hasStoragePermission from the grant: granted gives true, denied
		// gives false.
		activity.onRequestPermissionsResult(1, new String[]{"w"}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(activity.hasStoragePermission);
		activity.onRequestPermissionsResult(1, new String[]{"w"}, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(activity.hasStoragePermission);
	}
}
