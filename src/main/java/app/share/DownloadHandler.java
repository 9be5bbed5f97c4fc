package app.share;

import android.webkit.DownloadListener;

import app.browser3.DispatchTask;
import app.browser4.BrowserActivity;

// Download links of the system view: checked off the main thread (DispatchTask 9).
public final class DownloadHandler implements DownloadListener {

	public final BrowserActivity activity;

	public DownloadHandler(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		new Thread(new DispatchTask(this, 9, url)).start();
	}
}
