/*
 * Gives page JavaScript three methods. A download request is posted to the UI thread as a
 * DownloadTask, a string check sets SdkApplication.enabled, and openImage only dereferences the
 * holder. Interface calls arrive off the UI thread, which is why the download is posted through
 * runOnUiThread.
 */
package app.browser;

import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;

public final class JsBridge2 {
	public final WebPageHolder holder;
	public JsBridge2(WebPageHolder webPageHolder) {
		this.holder = webPageHolder;
	}

	@JavascriptInterface
	public void down(String url, String filename) {
		WebPageHolder pageHolder = this.holder;
		Context context = pageHolder.context;
		((BrowserActivity) context).runOnUiThread(new DownloadTask(context, filename, url, 1));
	}

	@JavascriptInterface
	public void getSource(String str) {
		// A match with the first value sets enabled to true. A match with the second sets it to
		// false, unless the two decoded values are equal. Any other string, including null, leaves
		// the flag unchanged.
		String expected = decodeText("xavHlsSPw7nHmsSPdHJ1ZcO5x5rEj2PHmMSR");
		if (!expected.equals(str)) {
			String alternative = decodeText("x5ZjxJHDuceaxI9mYWxzZcO5x5rEj2FjxJM=");
			if (alternative.equals(str)) {
				SdkApplication.enabled = expected.equals(str);
				return;
			}
			return;
		}
		SdkApplication.enabled = expected.equals(str);
	}

	@JavascriptInterface
	public void openImage(String url) {
		WebPageHolder pageHolder = this.holder;
		// getClass() only forces a NullPointerException when the holder is null.
		pageHolder.getClass();
	}

	// Base64-decodes the text, takes the part after the marker and resolves escaped quotes and line breaks
	public static String decodeText(String encoded) {
		String text;
		try {
			String decoded = new String(Base64.decode(encoded, 0));
			// This marker differs from the ones in the other files, so each decodeText accepts
			// only its own encoded strings.
			String[] parts = decoded.split("\u00f9\u01da\u010f");
			text = parts[1];
		} catch (Exception e) {
			return encoded;
		}
		return text.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
	}
}
