/*
 * Runs the main screen of a web-wrapper app: onCreate applies window, permission, notice, expiry
 * and start-page settings from AppSettings, and pages are shown in either an X5 BrowserWebView or
 * a system WebViewWidget. The type of currentView decides which engine is active, and many methods
 * branch on it to navigate, go back, deliver upload results or clean up. Button taps and dialog
 * choices go to listener classes built with this activity and an integer mode, which gives them
 * the activity's public fields and methods. EventBus messages can load a URL or start a countdown,
 * and onDestroy clears both the EventBus registration and the delayHandler queue.
 */
package app.browser4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.share.ActionClickListener;
import app.share.CountdownTask;
import app.share.DialogCancelListener;
import app.share.EnterKeyListener;
import app.share.ExportChooserListener;
import app.share.PromptDialog;
import app.share.SubmitClickListener;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import e.DelayHandler;

import app.browser2.AnalyticsEvent;
import app.browser2.BackgroundTask;
import app.browser2.AppHelper;
import app.browser2.NegativeClickListener;
import app.browser2.PositiveClickListener;
import app.browser2.SettingsCache;

import ip8f.nrci.R;

import app.browser3.DispatchTask;
import app.browser3.TitleFocusListener;
import app.browser3.UrlTextWatcher;
import app.browser3.ViewTouchListener;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser4.core.WebViewWidget;
import app.browser4.view.BrowserWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.ColorChecker;

import app.nav.NavigateTask;

import app.config.AppSettings;

import app.files.FileOpener;

import app.dialog.WebDialogListener;

import app.compat.PermissionHelper;

import app.dialog.DialogBuilder;

import app.dialog.DialogParams;

public class BrowserActivity extends Activity {

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It is static, so
	 * every instance in the process shares it. Because it starts at 0, the first press always
	 * shows the toast.
	 */
	public static long lastBackPressTime = 0L;

	/**
	 * Two-element array filled once by the static initializer; each entry is produced by
	 * decodeString followed by TextDecoder.decodeBase64Text.
	 */
	public static final String[] probeStrings;

	static {
		emptyText();
		noOp("",
				"");
		String[] strings = new String[2];
		strings[0] = TextDecoder.decodeBase64Text(decodeString(""));
		emptyText();
		ViewConfiguration.getPressedStateDuration();
		strings[1] = TextDecoder.decodeBase64Text(decodeString(""));
		probeStrings = strings;
		emptyText();
	}

	/**
	 * Set in onCreate when the launching intent's data parses as a URL. When non-null, loadHomeUrl
	 * loads it instead of the home address it builds.
	 */
	public URL startUrl;

	public TextView titleView;

	public Button leftButton;

	public Button rightButton;

	public Button middleButton;

	public View overlayView;

	public Dialog dialog;

	public BrowserActivity activityRef;

	// File chooser callbacks: single-Uri and Uri-array variants for the X5 view, Uri-array for the system view.
	public ValueCallback uploadCallback;

	public ValueCallback uploadCallbackX5;

	public android.webkit.ValueCallback uploadCallbackWebView;

	public TextView statusText;

	public FrameLayout webContainer;

	public WebView webView;

	public FrameLayout x5Container;

	public LinearLayout loadingLayout;

	public ViewGroup bannerLayout;

	public PopupWindow popupMenu;

	/**
	 * Target of a camera capture; onActivityResult hands it to the pending upload callback when
	 * request code 11 returns RESULT_OK.
	 */
	public Uri cameraImageUri;

	/**
	 * Host of the active engine. A BrowserWebView routes calls to x5WebView and anything else to
	 * systemWebView. When it is null, loadUrl, onBackPressed and onDestroy do not touch either
	 * engine.
	 */
	public ViewGroup currentView;

	public BrowserWebView x5WebView;

	public WebViewWidget systemWebView;

	public ImageButton backButton;

	public ImageButton forwardButton;

	public ImageButton homeButton;

	public ImageButton menuButton;

	public ImageButton searchButton;

	public ImageView logoView;

	public EditText urlEditText;

	/**
	 * Reuses the application's Handler from SdkApplication instead of creating one for this
	 * activity.
	 */
	public final Handler mainHandler = SdkApplication.mainHandler;

	/**
	 * Empty until loadHomeUrl builds the home address with its query parameter.
	 */
	public String currentUrl;

	public ProgressBar progressBar;

	/**
	 * Written by checkStoragePermission and, for request code 1, by onRequestPermissionsResult.
	 */
	public boolean hasStoragePermission;

	/**
	 * Receives message 1 ten milliseconds after onCreate queues it; onDestroy removes anything
	 * still pending.
	 */
	public final DelayHandler delayHandler;

	/**
	 * currentUrl starts empty, and the DelayHandler is bound to this instance at construction,
	 * before onCreate runs.
	 */
	public BrowserActivity() {
		emptyText();
		VelocityTracker.obtain();
		currentUrl = "";
		progressBar = null;
		hasStoragePermission = false;
		delayHandler = new DelayHandler(this);
		emptyText();
	}

	/**
	 * Returns true when url starts with any of four decoded prefixes, tested in order and stopping
	 * at the first match. A null url throws NullPointerException.
	 */
	public static boolean isWebUrl(BrowserActivity activity, String url) {
		emptyText();
		noOp("",
				"");
		if (!url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
			emptyText();
			Thread.currentThread();
			if (!url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
				emptyText();
				VelocityTracker.obtain();
				if (!url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
					emptyText();
					noOp("",
							"");
					if (!url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Parses url as an intent URI and launches it. If no activity resolves it, builds a plain
	 * intent with url as data instead: one decoded action is used when url contains a decoded
	 * marker, another otherwise. Any exception, such as a malformed URI or no handler for the
	 * rebuilt intent, is logged under the tag "==" and dropped.
	 */
	public static void openIntentUrl(BrowserActivity activity, String url) {
		try {
			Intent intent = Intent.parseUri(url,
					Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector leaves resolution to the action, the data and
			// the BROWSABLE category, so the parsed URI cannot name an explicit target class.
			intent.setComponent(null);
			intent.setSelector(null);
			if (activity.getPackageManager().resolveActivity(intent,
					0) == null) {
				emptyText();
				noOp("",
						"");
				if (url.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
					emptyText();
					ViewConfiguration.getLongPressTimeout();
					String action = TextDecoder.decodeBase64Text(decodeString(""));
					intent = new Intent(action);
					intent.setData(Uri.parse(url));
				} else {
					emptyText();
					noOp("",
							"");
					String action = TextDecoder.decodeBase64Text(decodeString(""));
					Uri uri = Uri.parse(url);
					intent = new Intent(action, uri);
				}
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			emptyText();
			Looper.getMainLooper();
			Log.e("==",
					e.getMessage());
		}
		emptyText();
	}

	public static String emptyText() {
		return "";
	}

	/**
	 * Base64-decodes text, takes the element at index 1 of the split result and applies the
	 * replacements below to it. If decoding or that index fails, the input text is returned
	 * unchanged, so a non-null input never yields null.
	 */
	public static String decodeString(String text) {
		String part;
		try {
			Calendar.getInstance();
			byte[] decoded = Base64.decode(text,
					Base64.DEFAULT);
			TimeUnit.values();
			String decodedText = new String(decoded);
			emptyText();
			String[] parts = decodedText.split("");
			Thread.currentThread();
			part = parts[1];
		} catch (Exception e) {
			emptyText();
			return text;
		}
		Collections.emptyList();
		emptyText();
		Calendar.getInstance();
		emptyText();
		noOp("'",
				"'");
		String unescaped = part.replace("\\'", "'");
		Thread.currentThread();
		emptyText();
		Executors.defaultThreadFactory();
		emptyText();
		noOp("\n", "\n");
		String withLineBreaks = unescaped.replace("", "\n");
		System.currentTimeMillis();
		emptyText();
		Thread.yield();
		emptyText();
		Calendar.getInstance();
		String result = withLineBreaks.replace("", "");
		System.nanoTime();
		emptyText();
		return result;
	}

	/**
	 * Lists activities matching a decoded action and category, then launches url in the first one
	 * whose lower-cased app label contains any of three decoded substrings. With no match it falls
	 * back to a chooser titled R.string.aj. The chooser is shown only when some activity resolves
	 * the intent; otherwise nothing starts.
	 */
	public static void openWithExternalApp(BrowserActivity activity, String url) {
		PackageManager pm = activity.getPackageManager();
		emptyText();
		noOp("",
				"");
		String queryAction = TextDecoder.decodeBase64Text(decodeString(""));
		Intent querySearchIntent = new Intent(queryAction, null);
		emptyText();
		noOp("",
				"");
		querySearchIntent.addCategory(TextDecoder.decodeBase64Text(decodeString("")));
		List<ResolveInfo> resInfoList = pm.queryIntentActivities(
				querySearchIntent, PackageManager.MATCH_DEFAULT_ONLY);
		emptyText();
		noOp("",
				"");
		String mainAction = TextDecoder.decodeBase64Text(decodeString(""));

		if (resInfoList != null && resInfoList.size() > 0) {
			for (ResolveInfo resolveInfo : resInfoList) {
				// Locale.ROOT makes the lower-casing independent of the device language, so the
				// label matching gives the same result on every device.
				String nameLower = pm.getApplicationLabel(
						resolveInfo.activityInfo.applicationInfo
				).toString().toLowerCase(Locale.ROOT);
				emptyText();
				SystemClock.uptimeMillis();
				if (!nameLower.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
					emptyText();
					TimeUnit.values();
					if (!nameLower.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
						emptyText();
						noOp("",
								"");
						if (!nameLower.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
							continue;
						}
					}
				}

				Intent browserIntent = new Intent();
				browserIntent.setAction(mainAction);
				browserIntent.setData(Uri.parse(url));
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				// setClassName pins the intent to the matched activity, so the system does not
				// offer an app picker for it.
				browserIntent.setClassName(activityInfo.packageName,
						activityInfo.name);
				activity.startActivity(browserIntent);
				emptyText();
				return;
			}
		}

		Intent browserIntent = new Intent();
		browserIntent.setAction(mainAction);
		browserIntent.setData(Uri.parse(url));

		if (browserIntent.resolveActivity(activity.getPackageManager())
				!= null) {
			activity.startActivity(Intent.createChooser(
					browserIntent,
					activity.getString(R.string.aj)));
		}

		emptyText();
	}

	public static void noOp(String original, String copy) {
	}

	/**
	 * Dims a button to alpha 120 when the active engine has no history in that direction and
	 * restores it to 255 otherwise. It reads x5WebView or systemWebView according to currentView,
	 * so the engine field matching currentView must be non-null.
	 */
	public final void updateNavButtons() {

		if (currentView instanceof BrowserWebView) {
			if (x5WebView.canGoBack()) {
				backButton.setAlpha(255);
			} else {
				backButton.setAlpha(120);
			}
			if (!x5WebView.canGoForward()) {
				forwardButton.setAlpha(120);
			} else {
				forwardButton.setAlpha(255);
			}
		} else {
			if (systemWebView.canGoBack()) {
				backButton.setAlpha(255);
			} else {
				backButton.setAlpha(120);
			}
			if (!systemWebView.canGoForward()) {
				forwardButton.setAlpha(120);
			} else {
				forwardButton.setAlpha(255);
			}
		}
		emptyText();
	}

	/**
	 * Returns whether storage access is granted right now and stores the answer in
	 * hasStoragePermission. On Android 11 and later it checks all-files access; up to Android 6 it
	 * counts as granted; in between it checks a decoded runtime permission. When access is missing
	 * it replaces any open dialog with a prompt and returns false. Any later grant arrives through
	 * the dialog listeners or onRequestPermissionsResult.
	 */
	public final boolean checkStoragePermission() {
		hasStoragePermission = false;
		Dialog newDialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				hasStoragePermission = true;
			} else {
				// Dismissing and clearing the old dialog first keeps at most one prompt on screen
				// before the new one is stored in the same field.
				Dialog oldDialog = dialog;
				if (oldDialog != null) {
					oldDialog.dismiss();
					dialog = null;
				}
				DialogBuilder dialogBuilder = new DialogBuilder(this);
				DialogParams params = dialogBuilder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);
				params.negativeText = params.context.getText(R.string.ai);
				// The negative and positive buttons map to ExportChooserListener modes 1 and 0;
				// the prompt for the middle API range has only a positive button, mode 2.
				params.negativeListener = new ExportChooserListener(this, 1);
				params.positiveText = params.context.getText(R.string.ak);
				params.positiveListener = new ExportChooserListener(this, 0);
				newDialog = dialogBuilder.create();
				dialog = newDialog;
				newDialog.show();
			}
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			hasStoragePermission = true;
		} else {
			emptyText();
			System.nanoTime();
			if (PermissionHelper.checkPermission(this,
					TextDecoder.decodeBase64Text(decodeString("")))
					== PackageManager.PERMISSION_GRANTED) {
				hasStoragePermission = true;
			} else {
				Dialog oldDialog = dialog;
				if (oldDialog != null) {
					oldDialog.dismiss();
					dialog = null;
				}
				DialogBuilder dialogBuilder = new DialogBuilder(this);
				DialogParams params = dialogBuilder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);
				params.positiveText = params.context.getText(R.string.ak);
				params.positiveListener = new ExportChooserListener(this, 2);
				newDialog = dialogBuilder.create();
				dialog = newDialog;
				newDialog.show();
			}
		}
		return hasStoragePermission;
	}

	/**
	 * Sends a Bundle of two boolean flags and the integer 2, under decoded keys, to the X5
	 * extension through invokeMiscMethod. Does nothing when the X5 view or its extension is
	 * absent.
	 */
	public final void setX5Options() {
		BrowserWebView x5 = this.x5WebView;
		if (x5 != null && x5.getX5WebViewExtension() != null) {
			Bundle data = new Bundle();

			emptyText();
			Collections.emptySet();
			data.putBoolean(TextDecoder.decodeBase64Text(decodeString("")),
					true);

			emptyText();
			data.putBoolean(TextDecoder.decodeBase64Text(decodeString("")),
					false);

			emptyText();
			noOp("",
					"");
			data.putInt(TextDecoder.decodeBase64Text(decodeString("")),
					2);

			IX5WebViewExtension ext = this.x5WebView.getX5WebViewExtension();

			emptyText();
			noOp("",
					"");
			ext.invokeMiscMethod(TextDecoder.decodeBase64Text(decodeString("")),
					data);
		}
		emptyText();
	}

	/**
	 * Unless confirmExit is set, exits on a second back press within two seconds; with confirmExit
	 * set, a dialog asks instead.
	 */
	public final void handleBackExit() {
		if (!AppSettings.confirmExit) {
			// Example: a press at 10,000 ms shows the toast and records that time. Another press
			// at 11,500 ms is 1,500 ms later and exits. A press at 12,500 ms is 2,500 ms later, so
			// it shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.b3),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.nanoTime();
				// System.exit(0) ends the whole process right after finish, so every other
				// component and any pending work in it stop too.
				System.exit(0);
			}

			emptyText();
			return;
		}
		PromptDialog prompt = new PromptDialog(this);
		prompt.title = getString(R.string.b6);
		prompt.message = getString(R.string.an);
		prompt.rightText = getString(R.string.ak);
		// The right button uses ExportChooserListener mode 5 and the left button uses mode 4.
		prompt.rightListener = new ExportChooserListener(this, 5);
		prompt.leftText = getString(R.string.az);
		prompt.leftListener = new ExportChooserListener(this, 4);
		prompt.show();
		emptyText();
	}

	/**
	 * Besides permissions, initialises the UMConfigure SDK when umengKey is non-empty. Permission
	 * requests need requestPermissionsOnStart and an API level above 21. permissionFlags must
	 * split into exactly four comma-separated values, or nothing is asked.
	 */
	public final void requestPermissions() {
		String umengKey = AppSettings.umengKey;
		emptyText();
		SystemClock.elapsedRealtime();
		if (!umengKey.equals("")) {
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		}

		if (AppSettings.requestPermissionsOnStart && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			String permissionSetting = AppSettings.permissionFlags;

			emptyText();
			noOp(",",
					",");
			String[] permissionFlags = permissionSetting.split(",");

			ArrayList<String> permissionsToRequest = new ArrayList<>();

			boolean shouldRequest;
			// Example: "true,false,false,true" selects groups 1 and 4, lists four permissions and
			// asks for all four if even one is missing. Boolean.parseBoolean turns anything but a
			// case-insensitive "true" into false, including " true" with a leading space.
			if (permissionFlags.length == 4) {
				boolean requestGroup1 =
						Boolean.parseBoolean(permissionFlags[0]);
				boolean requestGroup2 =
						Boolean.parseBoolean(permissionFlags[1]);
				boolean requestGroup3 =
						Boolean.parseBoolean(permissionFlags[2]);
				boolean requestGroup4 =
						Boolean.parseBoolean(permissionFlags[3]);

				if (requestGroup1) {
					emptyText();
					noOp("",
							"");
					String firstPermission = TextDecoder.decodeBase64Text(decodeString(""));
					int firstResult = PermissionHelper.checkPermission(this, firstPermission);
					emptyText();
					noOp("",
							"");
					String secondPermission = TextDecoder.decodeBase64Text(decodeString(""));
					shouldRequest = !(firstResult == PackageManager.PERMISSION_GRANTED
							&& PermissionHelper.checkPermission(this, secondPermission) == PackageManager.PERMISSION_GRANTED);
					// Every permission of a selected group joins the list even when already
					// granted, so the final request covers all selected permissions once any one
					// is missing.
					permissionsToRequest.add(firstPermission);
					permissionsToRequest.add(secondPermission);
				} else {
					// Group 1 sets the flag's first value; the later groups can only turn it on,
					// never back off.
					shouldRequest = false;
				}

				if (requestGroup2) {
					emptyText();
					String permission = TextDecoder.decodeBase64Text(decodeString(""));
					shouldRequest = shouldRequest
							|| PermissionHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
					permissionsToRequest.add(permission);
				}

				if (requestGroup3) {
					emptyText();
					ViewConfiguration.getLongPressTimeout();
					String permission = TextDecoder.decodeBase64Text(decodeString(""));
					shouldRequest = shouldRequest
							|| PermissionHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
					permissionsToRequest.add(permission);
				}

				if (requestGroup4) {
					emptyText();
					noOp("",
							"");
					String firstPermission = TextDecoder.decodeBase64Text(decodeString(""));
					emptyText();
					noOp("",
							"");
					String secondPermission = TextDecoder.decodeBase64Text(decodeString(""));
					shouldRequest = shouldRequest
							|| PermissionHelper.checkPermission(this, secondPermission) != PackageManager.PERMISSION_GRANTED
							|| PermissionHelper.checkPermission(this, firstPermission) != PackageManager.PERMISSION_GRANTED;
					permissionsToRequest.add(secondPermission);
					permissionsToRequest.add(firstPermission);
				}
			} else {
				shouldRequest = false;
			}
			if (shouldRequest) {
				PermissionHelper.requestPermissions(this, permissionsToRequest.toArray(new String[0]));
			}
		}
		emptyText();
	}

	/**
	 * Binds R.id.dn with a maximum of 100. If the custom drawable cannot be loaded, the exception
	 * is ignored and the bar keeps its default look.
	 */
	public final void initProgressBar() {
		progressBar = findViewById(R.id.dn);
		progressBar.setMax(100);
		try {
			Drawable progressDrawable = getResources().getDrawable(R.drawable.cm);
			progressBar.setProgressDrawable(progressDrawable);
		} catch (Exception e) {
		}
		emptyText();
	}

	/**
	 * Decides whether url may be opened and, for ordinary URLs, probes it with a GET before
	 * navigating. Returns false when opening is disabled, when a required response header is
	 * missing or contains a decoded marker, or when the request throws. Returns true once
	 * navigation has run or been queued, or whenever the first decoded prefix matches.
	 */
	public final boolean checkAndOpenUrl(Activity context, String url) {
		if (!AppSettings.allowOpenUrl) {
			AppHelper.showMessage(
					context,
					context.getString(R.string.ax));
			return false;
		}
		emptyText();
		// For this prefix a message is always shown. Only urls that also start with the second
		// prefix are wrapped into a new URL and dispatched with DispatchTask mode 7, and true is
		// returned either way.
		if (url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
			AppHelper.showMessage(
					this,
					context.getString(R.string.bb));
			emptyText();
			noOp("",
					"");
			if (url.startsWith(TextDecoder.decodeBase64Text(decodeString("")))) {
				emptyText();
				noOp("",
						"");
				String prefix = TextDecoder.decodeBase64Text(decodeString(""));
				StringBuilder builder = new StringBuilder(prefix).append(url);
				emptyText();
				noOp("",
						"");
				StringBuilder builder1 = builder.append(TextDecoder.decodeBase64Text(decodeString("")))
						.append(url);
				emptyText();
				noOp("",
						"");
				String intentUrl = builder1.append(TextDecoder.decodeBase64Text(decodeString("")))
						.toString();
				emptyText();
				Collections.emptyList();
				String intentUrlPrefix = TextDecoder.decodeBase64Text(decodeString(""));
				// The result is intentUrlPrefix + prefix + url + a second piece + url + a third
				// piece; every piece except the two copies of url is a decoded constant.
				String intentUrlWithPrefix = new StringBuilder(intentUrlPrefix).append(intentUrl).toString();
				// Posting to currentView runs the task later on that view's UI thread, so
				// currentView must be non-null here.
				currentView.post(new DispatchTask(this, 7, intentUrlWithPrefix));
			}
			return true;
		}

		try {
			// The request runs on the calling thread and blocks until the headers arrive.
			// getHeaderFields connects implicitly, so setRequestMethod has to come before it.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			emptyText();
			ViewConfiguration.getLongPressTimeout();
			connection.setRequestMethod("GET");

			Map<String, List<String>> responseHeaders = connection.getHeaderFields();
			emptyText();
			noOp("",
					"");
			List<String> responseHeadersList = responseHeaders.get(
					TextDecoder.decodeBase64Text(decodeString("")));
			// Without this header the check fails, so the connection is closed and false is
			// returned.
			if (responseHeadersList == null) {
				connection.disconnect();
				return false;
			}
			String responseHeadersString = responseHeadersList.toString();
			emptyText();
			System.currentTimeMillis();
			if (responseHeadersString.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
				connection.disconnect();
				return false;
			}
			emptyText();
			noOp("",
					"");
			List<String> otherHeadersList = responseHeaders.get(
					TextDecoder.decodeBase64Text(decodeString("")));
			if (otherHeadersList != null) {
				// When a second header is present, it is saved through AppHelper.putSetting with
				// the URL as key and the list's toString form as value, for example "[a, b]".
				AppHelper.putSetting(url,
						otherHeadersList.toString());
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		NavigateTask navigateTask = new NavigateTask(this, context, url, 3);
		// Runs navigateTask directly when the caller's thread id equals
		// SdkApplication.mainThreadId, and otherwise posts it to SdkApplication.mainHandler. True
		// is returned even when the task is only queued.
		if (SdkApplication.mainThreadId == android.os.Process.myTid()) {
			navigateTask.run();
		} else {
			SdkApplication.mainHandler.post(navigateTask);
		}
		return true;
	}

	/**
	 * Builds the home URL from AppSettings.homeUrl plus an identifier query parameter and loads
	 * it, unless the launching intent supplied startUrl.
	 */
	public final void loadHomeUrl() {
		String homeUrl = this.currentUrl = AppSettings.homeUrl;
		emptyText();
		SystemClock.elapsedRealtime();

		// A comma-separated list picks one entry uniformly at random; with "a,b,c" each entry has
		// a one-in-three chance.
		if (homeUrl.contains(",")) {
			String[] list = this.currentUrl.split(",");
			this.currentUrl = list[new Random().nextInt(list.length)];
		}
		StringBuilder sb = new StringBuilder().append(this.currentUrl);
		String url = this.currentUrl;
		emptyText();
		String separator = "?";
		noOp("?", "?");
		if (url.contains("?")) {
			emptyText();
			separator = "&";
			noOp("&", "&");
		}
		StringBuilder sb1 = sb.append(separator);
		emptyText();
		TimeUnit.values();
		StringBuilder sb2 = sb1.append(TextDecoder.decodeBase64Text(decodeString("")));
		ContentResolver contentResolver = getContentResolver();
		emptyText();
		// The identifier joins a Settings.Secure value, the package name and Build.SERIAL. A null
		// secure value becomes the text "null" through string concatenation.
		String id = Settings.Secure.getString(contentResolver,
				TextDecoder.decodeBase64Text(decodeString("")))
				+ getPackageName() + Build.SERIAL;
		try {
			emptyText();
			noOp("", "");
			VelocityTracker.obtain();
			// If the digest algorithm is unavailable, NoSuchAlgorithmException is caught and the
			// unhashed identifier is appended as it is.
			MessageDigest md = MessageDigest.getInstance("");
			byte[] bytes = id.getBytes();
			Calendar.getInstance();
			byte[] d = md.digest(bytes);

			StringBuilder hd = new StringBuilder();

			for (int i = 0; i < d.length; i++) {
				// Masking with 0xFF stops sign extension, and single-digit values get a leading
				// zero, so byte -1 gives "ff" and byte 10 gives "0a". The first ten hex characters
				// cover five digest bytes.
				String h = Integer.toHexString(d[i] & 0xFF);
				if (h.length() < 2) {
					hd.append(0);
				}
				hd.append(h);
			}
			id = hd.toString().substring(0, 10);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		this.currentUrl = sb2.append(id).toString();
		// The loading overlay is shown before the load starts, and the banner is hidden after it.
		this.loadingLayout.setVisibility(View.VISIBLE);

		URL start = startUrl;
		// startUrl takes precedence when present, although currentUrl still holds the built
		// address.
		loadUrl(start == null ? this.currentUrl : start.toString());
		bannerLayout.setVisibility(View.GONE);
		emptyText();
	}

	/**
	 * Sends url to the engine that currentView designates and then focuses it. Does nothing when
	 * currentView is null, and exceptions thrown by the engine are swallowed.
	 */
	public final void loadUrl(String url) {
		try {
			ViewGroup view = this.currentView;
			if (view == null) {
				emptyText();
				return;
			}

			if (view instanceof BrowserWebView) {
				x5WebView.loadUrl(url);
			} else {
				systemWebView.loadUrl(url);
			}
			this.currentView.requestFocus();
		} catch (Exception ignored) {
		}
		emptyText();
	}

	/**
	 * Completes a file-chooser request (code 10000) by passing the picked URIs to the active
	 * engine's array callback and then clearing it, so each request is answered once.
	 */
	public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		if (currentView instanceof BrowserWebView) {
			if (requestCode != 10000 || uploadCallbackX5 == null) {
				emptyText();
				return;
			}
			Uri[] uriArray = null;

			if (resultCode == RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();

				// A multi-select result arrives as ClipData and fills an array of the same size,
				// so three picked files give a three-element array.
				if (clipData != null) {
					uriArray = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						uriArray[i] = item.getUri();
					}
				}

				// A non-null data string replaces the ClipData array with a single URI, so when
				// both exist only that one is delivered. A cancelled or empty result delivers
				// null.
				if (dataString != null) {
					uriArray = new Uri[]{Uri.parse(dataString)};
				}
			}
			uploadCallbackX5.onReceiveValue(uriArray);
			uploadCallbackX5 = null;
		} else if (requestCode == 10000 && uploadCallbackWebView != null) {
			Uri[] uriArray = null;

			if (resultCode == RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();

				if (clipData != null) {
					uriArray = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						uriArray[i] = item.getUri();
					}
				}

				if (dataString != null) {
					uriArray = new Uri[]{Uri.parse(dataString)};
				}
			}
			uploadCallbackWebView.onReceiveValue(uriArray);
			uploadCallbackWebView = null;
		}
		emptyText();
	}

	/**
	 * Puts url in the address field. It then loads the decoded address paired with the first of
	 * four decoded substrings that url contains, tested in order. With no match the field is
	 * updated and nothing loads.
	 */
	public final void setUrlAndLoad(String url) {
		urlEditText.setText(url);
		emptyText();
		noOp("",
				"");
		if (!url.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
			emptyText();
			noOp("",
					"");
			if (!url.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
				emptyText();
				noOp("",
						"");
				if (!url.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
					emptyText();
					noOp("",
							"");
					if (url.contains(TextDecoder.decodeBase64Text(decodeString("")))) {
						emptyText();
						SystemClock.uptimeMillis();
						loadUrl(TextDecoder.decodeBase64Text(decodeString("")));
					}
				} else {
					emptyText();
					SystemClock.uptimeMillis();
					loadUrl(TextDecoder.decodeBase64Text(decodeString("")));
				}
			} else {
				emptyText();
				SystemClock.uptimeMillis();
				loadUrl(TextDecoder.decodeBase64Text(decodeString("")));
			}
		} else {
			emptyText();
			SystemClock.uptimeMillis();
			loadUrl(TextDecoder.decodeBase64Text(decodeString("")));
		}
		emptyText();
	}

	/**
	 * EventBus delivers these events on the main thread. Code 33221 loads message.data, which must
	 * be a String or the cast throws. Code 332341 starts a CountdownTask with 1500 and 500 ms
	 * arguments and mode 1. Both checks run, and other codes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void message(AnalyticsEvent message) {
		if (message.code == 33221) {
			loadUrl((String) message.data);
		}
		if (message.code == 332341) {
			new CountdownTask(this, 1500L, 500L, 1).start();
		}
		emptyText();
	}

	/**
	 * Calls AppSettings.prepare before building a three-item list dialog. ExportChooserListener
	 * mode 3 handles the tapped item and DialogCancelListener handles a dismissal.
	 */
	public final void showMenuDialog() {
		AppSettings.prepare(this);
		String[] items = {getString(R.string.ag), getString(R.string.at), getString(R.string.ae)};
		DialogBuilder builder = new DialogBuilder(this);
		ExportChooserListener itemListener = new ExportChooserListener(this, 3);
		DialogParams params = builder.params;
		params.items = items;
		params.itemListener = itemListener;
		params.cancelListener = new DialogCancelListener(this);
		builder.create().show();
		emptyText();
	}

	/**
	 * Logs the result under the tag "==", then passes camera results (request 11) and file-chooser
	 * results (request 10000) to the pending upload callback of the active engine.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		emptyText();
		noOp("",
				"");
		String sbPrefix = TextDecoder.decodeBase64Text(decodeString(""));
		StringBuilder sb = new StringBuilder(sbPrefix).append(requestCode);
		emptyText();
		noOp("",
				"");
		StringBuilder sb1 = sb.append(TextDecoder.decodeBase64Text(decodeString("")))
				.append(resultCode);
		emptyText();
		noOp("",
				"");
		String log = sb1.append(TextDecoder.decodeBase64Text(decodeString("")))
				.append(intent).toString();
		emptyText();
		TimeUnit.values();
		Log.e("==", log);

		// For a camera capture the X5 array callback is preferred over the single-Uri one, and
		// each callback is cleared after its single use.
		if (resultCode == RESULT_OK) {
			if (currentView instanceof BrowserWebView) {
				if (requestCode == 11) {
					ValueCallback callbackX5 = this.uploadCallbackX5;
					if (callbackX5 != null) {
						callbackX5.onReceiveValue(new Uri[]{cameraImageUri});
						this.uploadCallbackX5 = null;
					} else {
						ValueCallback callback = this.uploadCallback;
						if (callback != null) {
							callback.onReceiveValue(cameraImageUri);
							this.uploadCallback = null;
						}
					}
				}
			} else if (requestCode == 11) {
				android.webkit.ValueCallback callbackWebView = this.uploadCallbackWebView;
				if (callbackWebView != null) {
					callbackWebView.onReceiveValue(new Uri[]{cameraImageUri});
					this.uploadCallbackWebView = null;
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			cancelFileCallbacks();
		}

		if (requestCode == 10000) {
			if (currentView instanceof BrowserWebView) {
				if (this.uploadCallback == null && this.uploadCallbackX5 == null) {
					emptyText();
					return;
				}
				// The single-Uri callback receives the intent's data URI only for RESULT_OK with a
				// non-null intent, and null otherwise. The array callback is handled by
				// handleFileChooserResult instead.
				Uri result = intent != null && resultCode == RESULT_OK
						? intent.getData() : null;
				if (this.uploadCallbackX5 == null) {
					ValueCallback callback = this.uploadCallback;
					if (callback != null) {
						callback.onReceiveValue(result);
						this.uploadCallback = null;
					}
				} else {
					handleFileChooserResult(requestCode, resultCode, intent);
				}
			} else {
				if (this.uploadCallbackWebView == null) {
					emptyText();
					return;
				}
				if (intent != null && resultCode == RESULT_OK) {
					intent.getData();
				}
				if (this.uploadCallbackWebView != null) {
					handleFileChooserResult(requestCode, resultCode, intent);
				}
			}
		}

		emptyText();
	}

	/**
	 * Steps back in the active engine's history when it can. Otherwise handleBackExit shows the
	 * exit toast or the confirmation dialog.
	 */
	@Override
	public final void onBackPressed() {
		ViewGroup view = this.currentView;
		if (view instanceof BrowserWebView) {
			if (view != null && x5WebView.canGoBack()) {
				x5WebView.goBack();
			} else {
				handleBackExit();
			}
		} else if (view != null && systemWebView.canGoBack()) {
			systemWebView.goBack();
		} else {
			handleBackExit();
		}
		emptyText();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		emptyText();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns activityRef to this instance before any listener that might read it is created.
		this.activityRef = this;

		// Full-screen mode lets the window extend past the screen limits and, on Android 9 and
		// later, into the display cutout along the short edges.
		if (AppSettings.fullScreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			getWindow().setAttributes(lp);
		}

		emptyText();
		noOp("", "");
		if (!"".equals(AppSettings.statusBarColor)) {
			// statusBarColor must be text that Color.parseColor accepts, such as "#RRGGBB"; any
			// other text makes it throw IllegalArgumentException.
			ColorChecker.setStatusBarColor(this, Color.parseColor(AppSettings.statusBarColor));
		}

		emptyText();
		noOp("", "");
		if (!"".equals(AppSettings.orientation)) {
			emptyText();
			Looper.getMainLooper();
			// A value equal to the decoded constant selects portrait; any other non-empty value
			// selects landscape.
			setRequestedOrientation(decodeString("").equals(AppSettings.orientation)
					? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes before any layout or listener
		// is set up, leaving the instance already in front.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			emptyText();
			return;
		}

		// settingMatched compares a cached setting with a decoded constant; a decoded default is
		// used when the key is absent. It is forced true when the start page is off, and it gates
		// the permission request here as well as the guide and countdown logic further down.
		Hashtable settingsEntries = SettingsCache.entries;
		emptyText();
		ViewConfiguration.getLongPressTimeout();
		String settingKey = TextDecoder.decodeBase64Text(decodeString(""));
		String settingValue;
		if (settingsEntries.containsKey(settingKey)) {
			settingValue = (String) settingsEntries.get(settingKey);
		} else {
			emptyText();
			Collections.emptySet();
			settingValue = decodeString("");
		}

		emptyText();
		Resources.getSystem();
		boolean settingMatched = settingValue.equals(decodeString(""));
		if (!AppSettings.showStartPage) {
			settingMatched = true;
		}

		if (settingMatched) {
			requestPermissions();
		}

		setContentView(R.layout.aa);

		// The popup menu closes on touches outside it; its two entries use ActionClickListener
		// modes 3 and 6.
		View popupView = getLayoutInflater().inflate(R.layout.ae, null);

		popupMenu = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupMenu.setOutsideTouchable(true);
		popupView.findViewById(R.id.e5).setOnClickListener(new ActionClickListener(this, 3));
		popupView.findViewById(R.id.e6).setOnClickListener(new ActionClickListener(this, 6));

		EventBus eventBus = EventBus.getDefault();
		boolean isRegistered;
		// Registration is checked first because EventBus rejects registering the same subscriber
		// twice; onDestroy unregisters it.
		synchronized (eventBus) {
			isRegistered = eventBus.isRegistered(this);
		}
		if (!isRegistered) {
			EventBus.getDefault().register(this);
		}

		Intent intentFromParent = getIntent();
		if (intentFromParent != null) {
			try {
				// Intent data may be absent. The NullPointerException that follows is caught by
				// the generic handler and leaves startUrl null, while a malformed URL only prints
				// a stack trace.
				String startUrlData = intentFromParent.getData().toString();
				startUrl = new URL(startUrlData);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception ignored) {
		}

		bannerLayout = findViewById(R.id.d9);
		loadingLayout = findViewById(R.id.d8);

		if (!AppSettings.allowScreenshot) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		backButton = findViewById(R.id.cv);
		forwardButton = findViewById(R.id.cy);
		homeButton = findViewById(R.id.cx);
		menuButton = findViewById(R.id.cz);
		urlEditText = findViewById(R.id.dy);
		searchButton = findViewById(R.id.d0);
		logoView = findViewById(R.id.cs);

		View addressPanel = findViewById(R.id.e2);
		// Bar visibility follows the settings here; setFullScreen later toggles only the bars
		// whose setting is on.
		addressPanel.setVisibility(AppSettings.showAddressBar ? View.VISIBLE : View.GONE);
		findViewById(R.id.cu).setVisibility(AppSettings.showBottomBar ? View.VISIBLE : View.GONE);

		// Each ActionClickListener gets a mode for its view: back uses 4, forward 5, search 7,
		// menu 8, home 9 and the logo 10.
		backButton.setOnClickListener(new ActionClickListener(this, 4));
		forwardButton.setOnClickListener(new ActionClickListener(this, 5));
		urlEditText.setOnKeyListener(new EnterKeyListener(this));
		searchButton.setOnClickListener(new ActionClickListener(this, 7));
		urlEditText.setOnFocusChangeListener(new TitleFocusListener(this, 1));
		urlEditText.addTextChangedListener(new UrlTextWatcher(this, 1));
		menuButton.setOnClickListener(new ActionClickListener(this, 8));
		homeButton.setOnClickListener(new ActionClickListener(this, 9));
		logoView.setOnClickListener(new ActionClickListener(this, 10));

		// Message 1 is queued with a 10 ms delay; onDestroy removes it if it is still pending.
		delayHandler.sendEmptyMessageDelayed(1, 10L);

		if (AppSettings.showNotice) {
			String message = AppSettings.noticeMessage;
			String url = AppSettings.noticeUrl;
			boolean canCancel = AppSettings.noticeCancelable;

			// setCancelable(false) blocks dismissal by the back key or outside touches, so the
			// user has to press a button. The negative listener receives noticeCancelable and the
			// positive one receives noticeUrl.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.b6))
					.setMessage(message)
					.setCancelable(false)
					.setNegativeButton(
							getString(R.string.ai),
							new NegativeClickListener(canCancel))
					.setPositiveButton(
							getString(R.string.ak),
							new PositiveClickListener(this, url));

			AlertDialog dialog = builder.create();

			if (!canCancel) {
				dialog.setCancelable(false);
			}
			dialog.show();
		}

		if (AppSettings.runBackgroundTask) {
			String taskValue = AppSettings.backgroundTaskValue;
			boolean taskFlag = AppSettings.backgroundTaskFlag;

			// On API levels above 21, two decoded permissions are requested when the checked one
			// is missing. The background thread starts straight away without waiting for the
			// answer.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				emptyText();
				Parcel.obtain();
				String permission = TextDecoder.decodeBase64Text(decodeString(""));

				if (PermissionHelper.checkPermission(this,
						permission) != PackageManager.PERMISSION_GRANTED) {
					emptyText();
					noOp("",
							"");
					PermissionHelper.requestPermissions(this,
							new String[]{TextDecoder.decodeBase64Text(decodeString("")),
									permission});
				}
			}

			BackgroundTask backgroundTask = new BackgroundTask(this, taskValue, taskFlag);
			new Thread(backgroundTask).start();
		}

		// Labelled block, so an expired date can break out of it and skip the license checks
		// below.
		expiryCheck:
		{
			if (AppSettings.checkExpiry) {
				String title = AppSettings.expiryTitle;
				String url = AppSettings.expiryUrl;
				int mode = FileOpener.mode;
				SharedPreferences sharedPref = getPreferences(0);

				emptyText();
				noOp("",
						"");
				String dateKey = TextDecoder.decodeBase64Text(decodeString(""));

				emptyText();
				noOp("", "");
				// A stored date string is parsed with the Date(String) constructor. A date at or
				// before now shows a non-cancelable alert and leaves the block; a later date only
				// shows a toast with the formatted date.
				if (!sharedPref.getString(dateKey, "").equals("")) {
					String storedDate = getPreferences(0).getString(dateKey, "");
					if (new Date(storedDate).compareTo(new Date()) <= 0) {
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();

						emptyText();
						noOp("",
								"");
						alertDialog.setMessage(TextDecoder.decodeBase64Text(decodeString("")));

						emptyText();
						noOp("",
								"");
						alertDialog.setTitle(TextDecoder.decodeBase64Text(decodeString("")));

						alertDialog.setCancelable(false);

						WebDialogListener listener = new WebDialogListener(this, title, url);

						emptyText();
						Collections.emptyList();
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
								TextDecoder.decodeBase64Text(decodeString("")),
								listener);
						alertDialog.show();
						break expiryCheck;
					}

					emptyText();
					VelocityTracker.obtain();
					String messagePrefix = TextDecoder.decodeBase64Text(decodeString(""));
					StringBuilder builder = new StringBuilder(messagePrefix);

					emptyText();
					noOp("",
							"");
					String datePattern = TextDecoder.decodeBase64Text(decodeString(""));
					DateFormat sdf = new SimpleDateFormat(datePattern);
					String timeStr = getPreferences(0).getString(dateKey, "");
					StringBuilder builder1 = builder.append(sdf.format(new Date(timeStr)));

					emptyText();
					noOp("",
							"");
					Toast.makeText(this,
							builder1.append(TextDecoder.decodeBase64Text(decodeString("")))
									.toString(),
							Toast.LENGTH_LONG).show();
				}

				SharedPreferences sharedPref1 = getPreferences(0);

				emptyText();
				noOp("",
						"");
				String storedValue = sharedPref1.getString(TextDecoder.decodeBase64Text(decodeString("")),
						"");

				emptyText();
				Collections.emptyList();
				// When the stored value equals the decoded marker, checkLicense runs only if the
				// stored version name differs from the current one; any other stored value makes
				// it run every time.
				if (storedValue.equals(decodeString(""))) {
					SharedPreferences sharedPref2 = getPreferences(0);
					emptyText();
					if (!sharedPref2.getString(TextDecoder.decodeBase64Text(decodeString("")),
							"").equals(AppSettings.getVersionName(this))) {
						AppSettings.checkLicense(this, title, url);
					}
				} else {
					AppSettings.checkLicense(this, title, url);
				}
			}
		}

		// The banner shows only with the start page enabled. Without the start page, the method
		// ends once the shared views are bound.
		bannerLayout.setVisibility(AppSettings.showStartPage ? View.VISIBLE : View.GONE);

		EditText editTextForIME = new EditText(this);
		editTextForIME.setOnTouchListener(new ViewTouchListener(1, this));

		titleView = findViewById(R.id.dj);
		leftButton = findViewById(R.id.dh);
		rightButton = findViewById(R.id.dk);
		middleButton = findViewById(R.id.di);
		overlayView = findViewById(R.id.d7);

		if (!AppSettings.allowScreenshot) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		if (!AppSettings.showStartPage) {
			emptyText();
			return;
		}

		webView = findViewById(R.id.eb);
		webContainer = findViewById(R.id.dc);

		x5Container = findViewById(R.id.db);

		TextView statusView = findViewById(R.id.d3);
		statusText = statusView;

		// With an unmatched setting and the guide on, the guide container is shown and the status
		// text hidden. Otherwise the container is hidden, and with the guide on, a cached value
		// that differs from the marker restarts this activity and finishes the current instance.
		if (!settingMatched && AppSettings.showGuide) {
			if (statusView != null) {
				statusView.setVisibility(View.GONE);
			}
			View container = this.webContainer;
			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
		} else {
			View container = this.webContainer;
			if (container != null) {
				container.setVisibility(View.GONE);
			}
			if (AppSettings.showGuide) {
				Hashtable guideEntries = SettingsCache.entries;

				emptyText();
				Collections.emptySet();
				String guideKey = TextDecoder.decodeBase64Text(decodeString(""));
				String guideValue;
				if (guideEntries.containsKey(guideKey)) {
					guideValue = (String) guideEntries.get(guideKey);
				} else {
					emptyText();
					noOp("",
							"");
					guideValue = decodeString("");
				}

				emptyText();
				noOp("", "");
				if (!guideValue.equals(decodeString(""))) {
					startActivity(new Intent(this, BrowserActivity.class));
					finish();
				}
			}
		}

		findViewById(R.id.e4).setOnClickListener(new ActionClickListener(this, 11));
		findViewById(R.id.e3).setOnClickListener(new ActionClickListener(this, 12));
		// Both submit listeners receive settingMatched, with modes 0 and 1 for R.id.dd and
		// R.id.d3.
		findViewById(R.id.dd).setOnClickListener(new SubmitClickListener(this, settingMatched, 0));
		findViewById(R.id.d3).setOnClickListener(new SubmitClickListener(this, settingMatched, 1));
		findViewById(R.id.df).setOnClickListener(new ActionClickListener(this, 13));
		findViewById(R.id.dg).setOnClickListener(new ActionClickListener(this, 14));
		findViewById(R.id.cw).setOnClickListener(new ActionClickListener(this, 0));

		statusText.setVisibility(View.GONE);
		// The countdown starts with 3000 and 1000 ms arguments and mode 0 whenever the guide is
		// off or the setting matched. statusText becomes visible only when showCountdown is set.
		if (!AppSettings.showGuide || settingMatched) {
			statusText.setVisibility(AppSettings.showCountdown ? View.VISIBLE : View.GONE);
			new CountdownTask(this, 3000L, 1000L, 0).start();
		}

		emptyText();
	}

	/**
	 * Clears queued handler work before destroying the active engine, so no delayed message
	 * reaches a destroyed view, then unregisters from EventBus.
	 */
	@Override
	public final void onDestroy() {
		Handler handler = delayHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		ViewGroup view = this.currentView;
		if (view != null) {
			if (view instanceof BrowserWebView) {
				x5WebView.destroy();
			} else {
				systemWebView.destroy();
			}
		}
		EventBus.getDefault().unregister(this);

		super.onDestroy();
		emptyText();
	}

	/**
	 * Handles back only while SdkApplication.ready is set, and resets the flag so this branch runs
	 * once each time the flag is raised. It restores the orientation and the
	 * AppSettings.fullScreen mode. If backNavigates is on and history allows, it steps back,
	 * refreshes the button alpha and consumes the key; every other case gets the default Activity
	 * handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && SdkApplication.ready) {
			SdkApplication.ready = false;

			emptyText();
			VelocityTracker.obtain();

			if (!"".equals(AppSettings.orientation)) {
				emptyText();
				noOp("", "");

				setRequestedOrientation(decodeString("").equals(AppSettings.orientation)
						? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			setFullScreen(AppSettings.fullScreen);

			if (AppSettings.backNavigates) {
				ViewGroup view = this.currentView;
				if (view instanceof BrowserWebView) {
					if (view != null && x5WebView.canGoBack()) {
						x5WebView.goBack();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							updateNavButtons();
						}
						return true;
					}
					return super.onKeyDown(keyCode, event);
				}

				if (view != null && systemWebView.canGoBack()) {
					systemWebView.goBack();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						updateNavButtons();
					}
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When the activity is reused, the new intent's data is loaded into the current view. Intents
	 * without data, or arriving before an engine exists, are ignored.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		if (intent != null && currentView != null && intent.getData() != null) {
			loadUrl(intent.getData().toString());
		}
		emptyText();
	}

	@Override
	public final void onPause() {
		super.onPause();
		emptyText();
	}

	/**
	 * Only request code 1 updates hasStoragePermission, and only the first result counts. An empty
	 * result array, as when the request is interrupted, counts as denied.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1) {
			hasStoragePermission = grantResults.length > 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED;
		}

		emptyText();
	}

	@Override
	public final void onResume() {
		super.onResume();
		emptyText();
	}

	/**
	 * Answers each pending upload callback of the active engine with null and clears it, ending
	 * the request without files. Callbacks belonging to the other engine are left untouched.
	 */
	public final void cancelFileCallbacks() {
		if (currentView instanceof BrowserWebView) {
			ValueCallback callbackX5 = this.uploadCallbackX5;
			if (callbackX5 != null) {
				callbackX5.onReceiveValue(null);
				this.uploadCallbackX5 = null;
			}

			ValueCallback callback = this.uploadCallback;
			if (callback != null) {
				callback.onReceiveValue(null);
				this.uploadCallback = null;
			}
		} else {
			android.webkit.ValueCallback callbackWebView = this.uploadCallbackWebView;
			if (callbackWebView != null) {
				callbackWebView.onReceiveValue(null);
				this.uploadCallbackWebView = null;
			}
		}

		emptyText();
	}

	/**
	 * Hides the progress bar and the bars enabled in settings when isFull is true, and shows them
	 * otherwise. A bar disabled in settings is never touched. FLAG_FULLSCREEN is set or cleared
	 * through the mask argument of setFlags.
	 */
	public final void setFullScreen(boolean isFull) {
		if (AppSettings.showAddressBar) {
			findViewById(R.id.e2).setVisibility(!isFull ? View.VISIBLE : View.GONE);
		}
		if (AppSettings.showBottomBar) {
			findViewById(R.id.cu).setVisibility(!isFull ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.dn).setVisibility(!isFull ? View.VISIBLE : View.GONE);
		final int flagFullscreen = isFull ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
		getWindow().setFlags(
				flagFullscreen,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		emptyText();
	}

}
