/*
 * On click, builds a vertical layout with a thin horizontal progress bar above a full-size web
 * view, and shows it in a dialog that cannot be cancelled. It uses the X5 view when QbSdk reports
 * that X5 can load, and the system view otherwise. A WebPageHolder or BrowserView built with a
 * null activity configures that view.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.QbSdk;

import app.browser.BrowserView;
import app.browser.WebPageHolder;
import app.browser4.BrowserActivity;
import app.browser4.core.WebViewWidget;
import app.browser4.view.BrowserWebView;

// Shows a blocking dialog titled title whose web view loads url, through the holders' own clients.
public final class WebDialogListener implements DialogInterface.OnClickListener {

	public final Activity activity;
	public final String title;
	public final String url;

	public WebDialogListener(Activity activity, String title, String url) {
		this.activity = activity;
		this.title = title;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cast requires activity to be a BrowserActivity; any other activity throws
		// ClassCastException.
		BrowserActivity context = (BrowserActivity) activity;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// -1 is MATCH_PARENT width, and the bar is 6 pixels high.
		layout.addView(bar, new LinearLayout.LayoutParams(-1, 6));
		if (QbSdk.canLoadX5(context)) {
			BrowserWebView view = new BrowserWebView(context);
			// The holder is not stored, because its constructor has already applied the settings,
			// bridge and clients to the view before loadUrl runs.
			new WebPageHolder(null, view, bar, context);
			layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.loadUrl(url);
		} else {
			WebViewWidget view = new WebViewWidget(context);
			new BrowserView(null, view, bar, context);
			layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.loadUrl(url);
		}
		// The dialog has no buttons and cannot be cancelled, so once shown it stays open.
		new AlertDialog.Builder(context).setTitle(title).setView(layout).setCancelable(false).show();
	}
}
