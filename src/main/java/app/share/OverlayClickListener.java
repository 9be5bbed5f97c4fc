/*
 * Acts on whatever transfer NetworkHolder currently holds, read under AppConfig.lock. Mode 1 flips
 * its paused flag and leaves the overlay alone. Any other mode cancels the transfer, hides the
 * overlay and re-enables the left button.
 */
package app.share;

import android.view.View;

import app.browser4.BrowserActivity;
import transfer.AppConfig;
import transfer.FileTransfer;
import transfer.NetworkHolder;

// The download overlay's buttons: 1 pauses or resumes the transfer, 2 cancels it and hides the overlay.
public final class OverlayClickListener implements View.OnClickListener {

	public final BrowserActivity activity;
	public final int mode;

	public OverlayClickListener(BrowserActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		FileTransfer transfer;
		synchronized (AppConfig.lock) {
			// May be null; then mode 1 does nothing and the other modes still hide the overlay.
			transfer = NetworkHolder.instance.current;
		}
		if (mode == 1) {
			if (transfer != null) {
				transfer.paused = !transfer.paused;
			}
			return;
		}
		if (transfer != null) {
			transfer.cancel();
		}
		activity.overlayView.setVisibility(View.GONE);
		activity.leftButton.setEnabled(true);
	}
}
