package app.share;

import android.view.View;

import app.browser4.BrowserActivity;

// The start page's image (0) and skip text (1): enter the browser now, or show the guide first.
public final class SubmitClickListener implements View.OnClickListener {

	public final BrowserActivity activity;
	public final boolean settingMatched;
	public final int which;

	public SubmitClickListener(BrowserActivity activity, boolean settingMatched, int which) {
		this.activity = activity;
		this.settingMatched = settingMatched;
		this.which = which;
	}

	@Override
	public final void onClick(View v) {
		if (settingMatched) {
			activity.loadHomeUrl();
		} else {
			activity.webContainer.setVisibility(View.VISIBLE);
		}
	}
}
