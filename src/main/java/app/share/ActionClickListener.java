package app.share;

import android.net.Uri;
import android.view.View;

import app.browser4.BrowserActivity;
import app.browser4.view.BrowserWebView;

/**
 * Clicks of the activity's own controls, by mode: 0 closes the guide, 3 reloads and 6 leaves full screen
 * (popup entries), 4 back, 5 forward, 7 loads the address field, 8 opens the popup menu, 9 home, 10 reloads
 * (logo), 11 and 12 open the guide, 13 agrees and enters the browser, 14 disagrees and leaves.
 */
public final class ActionClickListener implements View.OnClickListener {

	public final BrowserActivity activity;
	public final int mode;

	public ActionClickListener(BrowserActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		BrowserActivity a = activity;
		boolean x5 = a.currentView instanceof BrowserWebView;
		switch (mode) {
			case 0:
				a.webContainer.setVisibility(View.GONE);
				break;
			case 3:
			case 10:
				if (x5) {
					a.x5WebView.reload();
				} else if (a.systemWebView != null) {
					a.systemWebView.reload();
				}
				a.popupMenu.dismiss();
				break;
			case 4:
				if (x5) {
					a.x5WebView.goBack();
				} else {
					a.systemWebView.goBack();
				}
				a.updateNavButtons();
				break;
			case 5:
				if (x5) {
					a.x5WebView.goForward();
				} else {
					a.systemWebView.goForward();
				}
				a.updateNavButtons();
				break;
			case 6:
				a.setFullScreen(false);
				a.popupMenu.dismiss();
				break;
			case 7:
				String url = a.urlEditText.getText().toString().trim();
				if (url.isEmpty()) {
					break;
				}
				if (Uri.parse(url).getScheme() == null) {
					url = "http://" + url;
				}
				a.loadUrl(url);
				break;
			case 8:
				a.popupMenu.showAsDropDown(v);
				break;
			case 9:
			case 13:
				a.loadHomeUrl();
				break;
			case 11:
			case 12:
				a.webContainer.setVisibility(View.VISIBLE);
				break;
			case 14:
				a.finish();
				break;
		}
	}
}
