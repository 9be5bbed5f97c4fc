/*
 * Passes a click in the X5 view's image menu to ImageLinkMenuClickListener.act, using the hit
 * test's extra as the address and DownloadTask mode 1, where the system view's menu passes 0.
 */
package app.browser2;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

// The image menu of the X5 view, with the items of ImageLinkMenuClickListener.
public final class ImageMenuClickListener implements DialogInterface.OnClickListener {
    public final ImageLongPressListener listener;
    public final WebView.HitTestResult result;

    public ImageMenuClickListener(ImageLongPressListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageLinkMenuClickListener.act(listener.activity, dialog, which, result.getExtra(), 1);
    }
}
