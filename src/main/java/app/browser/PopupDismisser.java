package app.browser;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

// Closes the popup a few seconds after it showed.
public final class PopupDismisser extends CountDownTimer {
	public final PopupWindow popup;
	public PopupDismisser(PopupWindow popup) {
		super(3000L, 1000L);
		this.popup = popup;
	}
	@Override
	public final void onTick(long millisUntilFinished) {
	}
	@Override
	public final void onFinish() {
		popup.dismiss();
	}
}
