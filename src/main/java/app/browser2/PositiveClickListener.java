package app.browser2;

import android.content.DialogInterface;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.browser4.BrowserActivity;

// Opens the notice's address: hides the start page first, so its countdown leaves the notice page alone; the activity's subscriber loads it.
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final String url;

    public PositiveClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.bannerLayout.setVisibility(View.GONE);
        AnalyticsEvent event = new AnalyticsEvent(33221);
        event.data = url;
        EventBus.getDefault().post(event);
    }
}
