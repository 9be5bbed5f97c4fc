// Stand-in (stubs/) for the download library the app drives from its download overlay: a small HTTP
// transfer of its own, with the members ClickActionListener and the overlay use.
package transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser2.AppHelper;
import app.browser4.SdkApplication;

// Downloads url on its own thread into the app's files; the name is the one stored for the address
// (AppHelper.putSetting) or the address's last part.
public class FileTransfer implements Runnable {
	public final String url;
	public String label;
	public boolean enabled;
	public Object extra;
	// Milliseconds between progress reports.
	public int interval;
	public final AppConfig settings = NetworkHolder.instance;
	public TransferListener listener;
	public volatile boolean started;
	public volatile boolean paused;
	public volatile boolean cancelled;

	public FileTransfer(String url) {
		this.url = url;
	}

	public void start() {
		if (started) {
			throw new IllegalStateException("already started");
		}
		started = true;
		synchronized (AppConfig.lock) {
			settings.current = this;
		}
		new Thread(this).start();
	}

	public void cancel() {
		cancelled = true;
	}

	String fileName() {
		Object stored = AppHelper.settings == null ? null : AppHelper.settings.get(url);
		String name = stored != null ? stored.toString() : url.replaceAll("[?#].*$", "");
		name = new File(name).getName();
		return name.isEmpty() ? "download" : name;
	}

	@Override
	public void run() {
		File file = new File(SdkApplication.appContext.getFilesDir(), fileName());
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			long total = connection.getContentLengthLong();
			long done = 0;
			long reported = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[Math.max(1, settings.limits.value)];
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (listener != null && now - reported >= interval) {
						reported = now;
						listener.onProgress(this, done, total);
					}
					while (paused && !cancelled) {
						Thread.sleep(Math.max(10, interval));
					}
				}
			} finally {
				connection.disconnect();
			}
			if (cancelled) {
				file.delete();
			} else if (listener != null) {
				listener.onProgress(this, done, total);
				listener.onComplete(this, file);
			}
		} catch (Exception e) {
			file.delete();
			if (listener != null) {
				listener.onError(this, e);
			}
		}
	}
}
