/*
 * Receives a transfer's callbacks and posts every view change to the UI thread of the
 * BrowserActivity that is the listener's source. Progress and errors go into the title. Completion
 * shows the file's name, hides the overlay and opens the file.
 */
package app.share;

import java.io.File;

import app.browser3.ClickActionListener;
import app.browser4.BrowserActivity;
import app.files.FileOpener;
import transfer.FileTransfer;
import transfer.TransferListener;

// Shows a transfer's progress in the overlay's title and opens the file once it is complete.
public final class ProgressNotifier implements TransferListener {

	public final ClickActionListener listener;

	public ProgressNotifier(ClickActionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onProgress(FileTransfer transfer, long done, long total) {
		// A source that is not a BrowserActivity throws ClassCastException here.
		BrowserActivity activity = (BrowserActivity) listener.source;
		// Whole percent by integer division, e.g. 512 of 2048 gives 25%; with a total of 0 or
		// below, the raw done count shows instead.
		String text = total > 0 ? done * 100 / total + "%" : String.valueOf(done);
		activity.runOnUiThread(() -> activity.titleView.setText(text));
	}

	@Override
	public final void onComplete(FileTransfer transfer, File file) {
		BrowserActivity activity = (BrowserActivity) listener.source;
		activity.runOnUiThread(() -> {
			activity.titleView.setText(file.getName());
			activity.overlayView.setVisibility(android.view.View.GONE);
			FileOpener.open(activity, file);
		});
	}

	@Override
	public final void onError(FileTransfer transfer, Exception error) {
		BrowserActivity activity = (BrowserActivity) listener.source;
		activity.runOnUiThread(() -> activity.titleView.setText(String.valueOf(error)));
	}
}
