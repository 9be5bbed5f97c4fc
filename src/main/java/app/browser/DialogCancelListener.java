/*
 * A dialog button listener whose click only dismisses the dialog it belongs to, which closes the
 * prompt. The constructor just stores its two arguments.
 */
package app.browser;

import android.content.DialogInterface;

// Denies the page's geolocation request: the prompt closes.
public final class DialogCancelListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final BrowserChromeClient client;
	public DialogCancelListener(int mode, BrowserChromeClient client) {
		this.mode = mode;
		this.client = client;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
