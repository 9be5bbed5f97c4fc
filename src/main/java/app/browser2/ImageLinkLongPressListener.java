/*
 * Long-press handler for a platform android.webkit.WebView that offers a four-item menu when the
 * pressed element is an image or an image inside a link. onLongClick first needs the activity's
 * storage permission check, then reads the WebView hit test, and only then builds an AlertDialog.
 * The dialog's choices are handled by ImageLinkMenuClickListener, which receives this listener and
 * the hit result. A static decodeString helper unpacks Base64 text that carries its payload after
 * a fixed separator.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import ip8f.nrci.R;

import java.util.concurrent.TimeUnit;

import app.browser4.BrowserActivity;
import app.browser4.core.WebViewWidget;
import app.config.AppSettings;

public final class ImageLinkLongPressListener implements View.OnLongClickListener {
    public static String getKey() {return "bpkf5txozpl5w9pwmpt_jh6n2k6nd1n64xcgxdce9ctd9az";}
    /**
     * Stored as Activity but cast back to BrowserActivity in onLongClick; the constructor only
     * accepts a BrowserActivity, so that cast holds.
     */
    public final Activity activity;
    public final WebView webView;

    public ImageLinkLongPressListener(BrowserActivity activity, WebViewWidget webView) {
        this.activity = activity;
        this.webView = webView;

        getKey();
    }

    public static void beforeReplace(String target, String replacement) {}

    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the view's default handling can
        // still run.
        if (!((BrowserActivity)activity ).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // With the menu disabled an image press is still consumed by returning true, so
            // nothing else reacts; any other target returns false.
            if (!(AppSettings.menuEnabled)) {
                return true;
            }
        } else {
            return false;
        }
        AppSettings.prepare(activity);
        String[] items = new String[]{activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai)};
        // Item 0 is preselected, and the listener is handed the hit result read above rather than
        // querying the WebView again.
        AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).setSingleChoiceItems(items, 0, new ImageLinkMenuClickListener(this, result)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }

    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeString(String source) {
        String decodedString = "";
        try {
            byte[] decodeValue = Base64.decode(source, 0);
            Thread.currentThread();
            decodedString = new String(decodeValue);
            getKey();
            // The separator is a three-character literal; String.split treats it as a regex, which
            // matches it literally since all three are ordinary letters.
            String separator = "ǔǜ" + "ć";

            String[] arr = decodedString.split(separator);
            Resources.getSystem();
            getKey();
            getKey();
            beforeReplace("'", "'");
            // arr[1] is the text between the first and second separator; if nothing follows the
            // separator, split drops the trailing empty part, the index throws, and the catch
            // returns the Base64 input.
            source = arr[1].replace("\\'", "'");
            VelocityTracker.obtain();
            getKey();
            SystemClock.uptimeMillis();
            getKey();
            beforeReplace("\n", "\n");
            source = source.replace("\\n", "\n");
            TimeUnit.values();
            getKey();
            beforeReplace("\\r", "\\r");
            getKey();
            ViewConfiguration.getPressedStateDuration();
            // Escaped \n becomes a real newline and literal \r is dropped, so decoded text
            // X<separator>it\'s\r\nok yields it's, a newline, then ok.
            source = source.replace("\\r", "");
            Looper.getMainLooper();
            getKey();
        } catch (Exception e) {
            getKey();
            return source;
        }

        return source;
    }
}
