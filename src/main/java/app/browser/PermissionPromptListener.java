/*
 * Builds a two-button PromptDialog for a page's resource request and answers the request from
 * whichever button is clicked. ask gives each button its own listener instance: allow is true for
 * the right button and false for the left, and both hold the same request object. onClick then
 * grants or denies that request.
 */
package app.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import app.share.PromptDialog;
import ip8f.nrci.R;

// Answers a page's camera / microphone request (system or X5 view) with the user's choice.
public final class PermissionPromptListener implements DialogInterface.OnClickListener {
	public final Object request;
	public final boolean allow;
	public PermissionPromptListener(Object request, boolean allow) {
		this.request = request;
		this.allow = allow;
	}
	// Asks the user whether the page at origin may use the requested resources.
	public static void ask(Context context, Uri origin, String[] resources, Object request) {
		PromptDialog dialog = new PromptDialog(context);
		dialog.title = context.getString(R.string.au);
		// The message takes the origin and the resources joined with ", ", so two resources appear
		// as one comma-separated string.
		dialog.message = context.getString(R.string.permission_prompt, origin, TextUtils.join(", ", resources));
		dialog.rightText = context.getString(R.string.ak);
		dialog.rightListener = new PermissionPromptListener(request, true);
		dialog.leftText = context.getString(R.string.ai);
		dialog.leftListener = new PermissionPromptListener(request, false);
		dialog.show();
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (request instanceof android.webkit.PermissionRequest) {
			android.webkit.PermissionRequest system = (android.webkit.PermissionRequest) request;
			// A grant passes back exactly the resource list the request reported.
			if (allow) system.grant(system.getResources()); else system.deny();
		} else {
			// Any request that is not the system type is cast to the X5 type, so ask must be given
			// one of these two classes or this cast throws.
			com.tencent.smtt.export.external.interfaces.PermissionRequest x5 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) request;
			if (allow) x5.grant(x5.getResources()); else x5.deny();
		}
	}
}
