/*
 * A Runnable that opens a connection to value, asks only for the response code, then disconnects,
 * logging and ignoring any exception. With flag false it stops after one request. With flag true
 * it sleeps a minute between requests and stops when interrupted or once the activity is
 * finishing. It must run off the main thread, because network access there throws, and that
 * exception would only be logged here.
 */
package app.browser2;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import app.browser4.BrowserActivity;

// Requests value (an address) once, or every minute while the activity runs when flag is set.
public final class BackgroundTask implements Runnable {
    public final BrowserActivity activity;
    public final String value;
    public final boolean flag;

    public BackgroundTask(BrowserActivity activity, String value, boolean flag) {
        this.activity = activity;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        do {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(value).openConnection();
                // Asking for the response code is what sends the request. The body is never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.e("==", String.valueOf(e.getMessage()));
            }
            if (!flag) {
                return;
            }
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                return;
            }
        } while (!activity.isFinishing());
    }
}
