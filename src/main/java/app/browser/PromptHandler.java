/*
 * A dialog listener that, on click, calls the X5 geolocation callback for the stored origin with
 * both flags true.
 */
package app.browser;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

// Allows the page's geolocation request.
public final class PromptHandler implements DialogInterface.OnClickListener {
	public final BrowserChromeClient client;
	public final GeolocationPermissionsCallback callback;
	public final String origin;
	public PromptHandler(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
		this.client = client;
		this.callback = callback;
		this.origin = origin;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// As in the platform's geolocation callback, the second argument allows the request and
		// the third retains that decision.
		callback.invoke(origin, true, true);
	}
}
