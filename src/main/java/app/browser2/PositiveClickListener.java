package app.browser2;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import app.browser4.BrowserActivity;

// Opens the notice's address: the activity's subscriber loads it.
public final class PositiveClickListener implements DialogInterface.OnClickListener {
	public final BrowserActivity activity;
	public final String url;

	public PositiveClickListener(BrowserActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsEvent event = new AnalyticsEvent(33221);
		event.data = url;
		EventBus.getDefault().post(event);
	}
}
