/*
 * Exposes methods that page JavaScript can call through the WebView bridge. One compares a value
 * sent by the page with two decoded texts and sets the shared SdkApplication.enabled flag; another
 * hands a URL and file name to DownloadTask on the UI thread. decodeText turns the embedded Base64
 * constants into plain text before they are compared.
 */
package app.browser;

import android.content.Context;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.browser4.SdkApplication;
import app.browser4.BrowserActivity;

public final class JsBridge {

    public final BrowserView browserView;

    public JsBridge(BrowserView browserView) {
        this.browserView = browserView;
        getMarker();
    }

    /**
     * Only the two decoded texts change SdkApplication.enabled: a match with the first sets it to
     * true, a match with the second sets it to the result of comparing with the first, which is
     * false unless both texts are equal, and any other value leaves the flag as it was.
     */
    @JavascriptInterface
    public void getSource(String value) {
        getMarker();
        String videoPathAvailable = decodeText("w7nHmMSTxatlxJF0cnVlxatlxJHHlGPEkw==");
        if (videoPathAvailable.equals(value)) {
            SdkApplication.enabled = videoPathAvailable.equals(value);
        } else {
            getMarker();
            trace("xavHmMSVxatlxJFmYWxzZcWrZcSRZMeYxIE=", "xavHmMSVxatlxJFmYWxzZcWrZcSRZMeYxIE=");
            String temp = decodeText("xavHmMSVxatlxJFmYWxzZcWrZcSRZMeYxIE=");
            if (temp.equals(value)) {
                SdkApplication.enabled = videoPathAvailable.equals(value);
            }
        }
        getMarker();
    }

    // Base64-decodes the text, keeps the part after the delimiter and resolves escaped quotes and line breaks.
    public static String decodeText(String str) {
        String result = "";
        try {
            Runtime.getRuntime();
            byte[] decoded = Base64.decode(str, Base64.DEFAULT);
            Calendar.getInstance();
            String text = new String(decoded);
            getMarker();
            trace("\u016be\u0111", "\u016be\u0111");
            String[] spilts = text.split("\u016be\u0111");
            Calendar.getInstance();
            // Fewer than two pieces makes this index throw, and the catch returns the input
            // unchanged.
            result = spilts[1];
        } catch (Exception e) {
            getMarker();
            return str;
        }

        Locale.getDefault();
        getMarker();
        getMarker();
        Collections.emptySet();
        result = result.replace("\\'", "\'");
        getMarker();
        trace("\\n", "\\n");
        getMarker();
        trace("\n", "\n");
        result = result.replace("\\n", "\n");
        ViewConfiguration.getPressedStateDuration();
        getMarker();
        trace("\\r", "\\r");
        getMarker();
        // Escaped carriage returns are dropped rather than converted.
        result = result.replace("\\r", "");
        TimeUnit.values();
        getMarker();

        return result;
    }

    // Intentionally does nothing.
    public static void trace(String locationString, String locationMarker) {
    }

    public static String getMarker() {
        return "apddbag_3aid4i6_lkb5ga89kn9m0hk";
    }

    /**
     * Accepts the call from the page and does nothing with the URL.
     */
    @JavascriptInterface
    public void openImage(String imageUrl) {
        getMarker();
    }

    /**
     * Bridge methods are called off the main thread, so the download is posted with runOnUiThread
     * in mode 0; the context must be a BrowserActivity or the cast throws here.
     */
    @JavascriptInterface
    public void down(String url, String filename) {
        Context context = browserView.context;
        Runnable downloadTask = new DownloadTask(context, filename, url, 0);
        BrowserActivity browserActivity = (BrowserActivity) context;
        browserActivity.runOnUiThread(downloadTask);
        getMarker();
    }
}
