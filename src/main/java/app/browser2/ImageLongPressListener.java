/*
 * Long-press handler for an X5 WebView from the Tencent SDK (com.tencent.smtt.sdk) that offers a
 * four-item menu when the pressed element is an image or an image inside a link. onLongClick
 * checks the activity's storage permission, then the X5 hit test, and only then builds an
 * AlertDialog. The dialog's choices are handled by ImageMenuClickListener, which receives this
 * listener and the hit result. A static decodeString helper unpacks Base64 text whose payload
 * follows a fixed separator.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import ip8f.nrci.R;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser4.BrowserActivity;
import app.browser4.view.BrowserWebView;
import app.config.AppSettings;

public final class ImageLongPressListener implements View.OnLongClickListener {
    public static String getKey() {return "gnsf4wisbgn0ppz14xfi0mubfmxy0vfh";}
    public final Activity activity;
    /**
     * Typed as the X5 WebView; the constructor stores a BrowserWebView here, so that class must
     * extend it.
     */
    public final WebView webView;

    public ImageLongPressListener(BrowserActivity activity, BrowserWebView webView) {
        this.activity = activity;
        this.webView = webView;

        getKey();
    }

    public static void beforeReplace(String target, String replacement) {}

    @Override
    public final boolean onLongClick(View v) {
        // The cast holds because the constructor only accepts a BrowserActivity; false leaves the
        // press unconsumed for default handling.
        if (!((BrowserActivity)activity ).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        // These constants belong to the X5 WebView.HitTestResult, not the platform class. A
        // disabled menu still consumes image presses by returning true, while any other target
        // returns false.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (!(AppSettings.menuEnabled)) {
                return true;
            }
        } else {
            return false;
        }
        AppSettings.prepare(activity);
        String[] items = new String[]{
                activity.getString(R.string.b4),
                activity.getString(R.string.b8),
                activity.getString(R.string.b7),
                activity.getString(R.string.ai)
        };
        // Item 0 is preselected and the dialog can be dismissed; the listener works from the hit
        // result read above rather than querying the view again.
        AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).setSingleChoiceItems(items, 0, new ImageMenuClickListener(this, result)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }

    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeString(String source) {
        String decodedString = "";
        try {
            SystemClock.elapsedRealtime();
            byte[] decodeValue = Base64.decode(source, 0);
            decodedString = new String(decodeValue);
            getKey();
            ViewConfiguration.getLongPressTimeout();
            // The left operand is already a String, so the two char values are appended, giving a
            // three-character separator rather than a numeric sum.
            String separator = "c" + 'ù' + 'ą';
            // String.split reads the separator as a regex; its characters are ordinary letters, so
            // it matches literally.
            String[] arr = decodedString.split(separator);
            SystemClock.elapsedRealtime();
            getKey();
            Parcel.obtain();
            getKey();
            beforeReplace("'", "'");
            // arr[1] is the text between the first and second separator; with nothing after the
            // separator, split drops the trailing empty part, the index throws, and the catch
            // returns the Base64 input.
            source = arr[1].replace("\\'", "'");
            TimeUnit.values();
            getKey();
            Executors.defaultThreadFactory();
            getKey();
            beforeReplace("\n", "\n");
            source = source.replace("\\n", "\n");
            Collections.emptyList();
            getKey();
            beforeReplace("\\r", "\\r");
            getKey();
            beforeReplace("", "");
            // Together with the earlier steps, decoded X<separator>it\'s\r\nok becomes it's, a
            // newline, then ok: escaped quotes and \n are unescaped and literal \r is removed.
            source = source.replace("\\r", "");
        } catch (Exception e) {
            getKey();
            return source;
        }

        getKey();
        return source;
    }
}
