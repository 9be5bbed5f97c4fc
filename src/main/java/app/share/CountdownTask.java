/*
 * A CountDownTimer whose mode picks its job: mode 0 shows the whole seconds left in the activity's
 * status text and, at the end, loads the home URL if the banner still shows; any other mode only
 * turns the activity to landscape when time runs out.
 */
package app.share;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.view.View;

import app.browser4.BrowserActivity;

// Mode 0: the start page's countdown, then the browser. Mode 1: a video went full screen, turn to landscape.
public final class CountdownTask extends CountDownTimer {

	public final BrowserActivity activity;
	public final int mode;

	public CountdownTask(BrowserActivity activity, long total, long interval, int mode) {
		super(total, interval);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (mode == 0) {
			// Rounds up to whole seconds, so 4001 ms shows 5 and 4000 ms shows 4.
			activity.statusText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
		}
	}

	@Override
	public final void onFinish() {
		if (mode == 0) {
			if (activity.bannerLayout.getVisibility() == View.VISIBLE) {
				activity.loadHomeUrl();
			}
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
