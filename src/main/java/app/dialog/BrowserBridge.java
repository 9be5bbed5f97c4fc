package app.dialog;

import com.tencent.smtt.sdk.DownloadListener;

import app.browser3.DispatchTask;
import app.browser4.BrowserActivity;

// Download links of the X5 view: checked off the main thread (DispatchTask 8).
public final class BrowserBridge implements DownloadListener {

	public final BrowserActivity activity;

	public BrowserBridge(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		new Thread(new DispatchTask(this, 8, url)).start();
	}
}
