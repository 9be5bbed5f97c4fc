package app.share;

import android.content.DialogInterface;

import app.browser4.BrowserActivity;

// The upload chooser was cancelled: the page gets no file.
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	public final BrowserActivity activity;

	public DialogCancelListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.cancelFileCallbacks();
	}
}
