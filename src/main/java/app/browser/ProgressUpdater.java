package app.browser;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

// Moves the progress bar of a BrowserView (mode 0) or a WebPageHolder (mode 1) with the animation.
public final class ProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final int mode;
	public final Object holder;
	public ProgressUpdater(int mode, Object holder) {
		this.mode = mode;
		this.holder = holder;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();
		ProgressBar bar;
		if (mode == 0) {
			((BrowserView) holder).progress = value;
			bar = ((BrowserView) holder).progressBar;
		} else {
			((WebPageHolder) holder).progress = value;
			bar = ((WebPageHolder) holder).progressBar;
		}
		bar.setProgress(value);
	}
}
