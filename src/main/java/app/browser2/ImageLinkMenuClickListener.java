/*
 * Turns a click in an image menu into an action on the long-pressed address. onClick hands the hit
 * test's extra to act, which this listener and ImageMenuClickListener both use, so one branch
 * chain serves both views. The only difference between them is the mode passed to DownloadTask.
 */
package app.browser2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.browser.DownloadTask;
import app.browser4.BrowserActivity;

// The image menu of the system view: 0 saves the image, 1 opens it, 2 copies its address, 3 cancels.
public final class ImageLinkMenuClickListener implements DialogInterface.OnClickListener {
    public final ImageLinkLongPressListener listener;
    public final WebView.HitTestResult result;

    public ImageLinkMenuClickListener(ImageLinkLongPressListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        act(listener.activity, dialog, which, result.getExtra(), 0);
    }

    // Shared with ImageMenuClickListener; mode is DownloadTask's.
    static void act(Activity activity, DialogInterface dialog, int which, String url, int mode) {
        // Dismissing first means every item closes the menu, including cancel (3) and a null
        // address.
        dialog.dismiss();
        if (url == null) {
            return;
        }
        if (which == 0) {
            // Inline data: images are saved by running DownloadTask on the current thread. Every
            // other address goes to AppHelper.bindControls.
            if (url.startsWith("data:")) {
                new DownloadTask(activity, "", url, mode).run();
            } else {
                AppHelper.bindControls(activity, url);
            }
        } else if (which == 1) {
            ((BrowserActivity) activity).loadUrl(url);
        } else if (which == 2) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The address serves as both the clip's label and its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        }
    }
}
