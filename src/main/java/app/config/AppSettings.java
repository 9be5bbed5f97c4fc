/*
 * Holds the app's configuration as mutable static fields with defaults, which other classes read
 * and change directly, plus the "spn" preferences and a few static helpers. prepare must run
 * before prefs is read, though WebPageHolder opens the same file itself when it finds prefs null.
 * checkLicense shows a dialog whose only button opens WebDialogListener's web dialog, so the user
 * ends up in a dialog that cannot be cancelled.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.WebDialogListener;
import ip8f.nrci.R;

// The app's configuration.
public final class AppSettings {

	/**
	 * Stays null until prepare or WebPageHolder's constructor opens the "spn" file.
	 */
	public static SharedPreferences prefs;

	public static String homeUrl = "https://www.example.com/";
	/**
	 * Empty means the web view keeps its own agent string (see WebPageHolder).
	 */
	public static String userAgent = "";
	public static String statusBarColor = "";
	public static String orientation = "";
	public static String checkColor = "";
	public static String initScript = "";
	public static String externalApps = "";
	public static String umengKey = "";
	/**
	 * Four comma-separated boolean words, all false by default.
	 */
	public static String permissionFlags = "false,false,false,false";
	public static String noticeMessage = "";
	public static String noticeUrl = "";
	public static String backgroundTaskValue = "";
	public static String expiryTitle = "";
	public static String expiryUrl = "https://www.example.com/";

	public static boolean showStartPage = true;
	public static boolean showAddressBar = true;
	public static boolean showBottomBar = true;
	public static boolean showCountdown = true;
	public static boolean showGuide = false;
	public static boolean showNotice = false;
	public static boolean noticeCancelable = true;
	public static boolean showPopup = false;
	public static boolean fullScreen = false;
	public static boolean allowScreenshot = true;
	public static boolean allowOpenUrl = true;
	public static boolean backNavigates = true;
	public static boolean confirmExit = false;
	public static boolean customViewBlocked = false;
	/**
	 * Decides in WebPageHolder between normal caching and no cache.
	 */
	public static boolean cacheEnabled = true;
	public static boolean jsEnabled = true;
	public static boolean useExtra = false;
	public static boolean menuEnabled = true;
	public static boolean requestPermissionsOnStart = false;
	public static boolean runBackgroundTask = false;
	public static boolean backgroundTaskFlag = false;
	public static boolean checkExpiry = true;

	public static void prepare(Context context) {
		if (prefs == null) {
			// The file is opened once, and later calls keep the first instance. Mode 4 is
			// Context.MODE_MULTI_PROCESS.
			prefs = context.getSharedPreferences("spn", 4);
		}
	}

	public static String getVersionName(Context context) {
		try {
			// Any failure, such as the package not being found, gives "" instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeDataUrl(String base64, String path) throws IOException {
		// The stream opens, and so truncates the file, before the base64 is decoded. Malformed
		// input therefore throws IllegalArgumentException and leaves an empty file.
		// try-with-resources closes the stream in every case.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(Base64.decode(base64, Base64.DEFAULT));
		}
	}

	// There is no licence to be had here: the check always refuses, with the blocking dialog of an expired copy.
	public static void checkLicense(Activity activity, String title, String url) {
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(activity.getString(R.string.license_title));
		alertDialog.setMessage(activity.getString(R.string.license_message));
		// Back presses and outside taps do not close it, so the button is the only way out.
		alertDialog.setCancelable(false);
		// title and url are passed on to the next dialog and are not shown here.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.license_button),
				new WebDialogListener(activity, title, url));
		alertDialog.show();
	}
}
