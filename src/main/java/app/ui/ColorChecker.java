package app.ui;

import android.app.Activity;
import android.view.WindowManager;

import app.browser4.BrowserActivity;

// Page text zoom and the status bar's colour.
public final class ColorChecker {

	public static int textZoom = 100;

	public static void setStatusBarColor(Activity activity, int color) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
	}

	// The status bar takes the colour of the page's top.
	public static void applyColor(BrowserActivity activity, int color) {
		setStatusBarColor(activity, color);
	}
}
