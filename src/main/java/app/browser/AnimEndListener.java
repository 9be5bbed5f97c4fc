package app.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Hides the progress bar of a BrowserView (mode 0) or a WebPageHolder (mode 1) once it reached the end.
public final class AnimEndListener extends AnimatorListenerAdapter {
	public final int mode;
	public final Object holder;
	public AnimEndListener(int mode, Object holder) {
		this.mode = mode;
		this.holder = holder;
	}
	@Override
	public final void onAnimationEnd(Animator animation) {
		if (mode == 0 && ((BrowserView) holder).progress >= 100) {
			((BrowserView) holder).progressBar.setVisibility(View.GONE);
		} else if (mode != 0 && ((WebPageHolder) holder).progress >= 100) {
			((WebPageHolder) holder).progressBar.setVisibility(View.GONE);
		}
	}
}
