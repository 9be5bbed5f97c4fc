/*
 * Connects X5 WebView chrome callbacks to the browser UI through the WebPageHolder passed in. It
 * turns JavaScript alerts, confirms and geolocation prompts into PromptDialogs, swaps the web view
 * for a full-window custom view and back, and reveals the page as load progress rises. It also
 * hands file-chooser callbacks to the hosting BrowserActivity. The context, web view, custom view,
 * its callback and the progress bar all live on the holder, so onHideCustomView does nothing until
 * onShowCustomView has stored a custom view. Several callbacks cast the holder's context to
 * Activity or BrowserActivity, so it must be one.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.share.PromptDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import ip8f.nrci.R;

import java.net.URL;

import app.browser2.AnalyticsEvent;
import app.browser3.DispatchTask;
import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;
import app.browser4.TextDecoder;
import app.config.AppSettings;
import org.greenrobot.eventbus.EventBus;

public final class BrowserChromeClient extends WebChromeClient {
	public final WebPageHolder holder;
	public BrowserChromeClient(WebPageHolder webPageHolder) {
		this.holder = webPageHolder;
	}
	@Override
	public final View getVideoLoadingProgressView() {
		WebPageHolder pageHolder = this.holder;
		// The view is inflated once per holder and reused on later calls.
		if (pageHolder.videoLoadingView == null) {
			pageHolder.videoLoadingView = LayoutInflater.from(pageHolder.context).inflate(R.layout.ag, null);
		}
		return pageHolder.videoLoadingView;
	}
	@Override
	public final boolean onCreateWindow(WebView webView, boolean z, boolean userGesture, Message message) {
		return super.onCreateWindow(webView, z, userGesture, message);
	}
	@Override
	public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissionsCallback geolocationPermissionsCallback) {
		WebPageHolder webPageHolder = this.holder;
		// The prompt text is built from a decoded opening part, the current page's host and a
		// decoded closing part.
		String messageStart = TextDecoder.decodeBase64Text(decodeText("x5zHmsSFZsO5xIN3N3BreEkvdW40aGt4SVBudlpIbnE1a2c3cCtJWk1TRHg1enVuNGpFa1E9PWbDucSDZseYxIU="));
		try {
			PromptDialog promptDialog = new PromptDialog(webPageHolder.context);
			promptDialog.title = webPageHolder.context.getString(R.string.au);
			StringBuilder sb = new StringBuilder(messageStart);
			// A missing or malformed page URL makes the URL constructor throw. The empty catch
			// swallows this, so no dialog is shown, but the super call below still runs.
			sb.append(new URL(webPageHolder.webView.getUrl()).getHost());
			String messageEnd = TextDecoder.decodeBase64Text(decodeText("ZmPEh2bDucSDeDVqRHVzU1I3cCtJWk1TRElPaXZ0K2F4Z3VhQ3FPZWFoT1M5amVlOXJ1Uy9vZWFCcis2ZmlHVEVnMlREdXNTVGbDucSD7p+Iw7nEhw=="));
			sb.append(messageEnd);
			promptDialog.message = sb.toString();
			String rightText = TextDecoder.decodeBase64Text(decodeText("x5hhxIlmw7nEg1pNTzV4SlB1bjRoa3hJUGxrSXptaEkvdW40aGt4SVBEdXNPNnhKVT1mw7nEg8eaY8SJ"));
			// The accept listener receives the engine's callback and the requesting origin, so the
			// user's choice can be passed back for that origin.
			PromptHandler okListener = new PromptHandler(this, geolocationPermissionsCallback, str);
			promptDialog.rightText = rightText;
			promptDialog.rightListener = okListener;
			String leftText = TextDecoder.decodeBase64Text(decodeText("x5RixItmw7nEg3c3bkhtTVNCN3ArSVpNU0Q1b3VTNTd1ZDdwK0laTVNEN3ArSVpjU0Rmw7nEg2LHmsSL"));
			DialogCancelListener cancelListener = new DialogCancelListener(0, this);
			promptDialog.leftText = leftText;
			promptDialog.leftListener = cancelListener;
			promptDialog.show();
		} catch (Exception e) {
		}
		// This runs on both the success path and the failure path, right after show() returns.
		super.onGeolocationPermissionsShowPrompt(str, geolocationPermissionsCallback);
	}
	@Override
	public final void onHideCustomView() {
		// When custom views are blocked, onShowCustomView never attaches one, so there is nothing
		// to undo.
		if (!AppSettings.customViewBlocked) {
			WebPageHolder webPageHolder = this.holder;
			if (webPageHolder.customView == null) {
				return;
			}
			Context context = webPageHolder.context;
			((android.app.Activity) context).setRequestedOrientation(!AppSettings.orientation.equals(decodeText("YWLEjWbDucSDZmFsc2Vmw7nEg8O8ZcSN")) ? 1 : 0);
			webPageHolder.customView.setVisibility(View.GONE);
			((ViewGroup) ((android.app.Activity) context).getWindow().getDecorView()).removeView(webPageHolder.customView);
			webPageHolder.customView = null;
			// Tells the engine that full-screen playback has ended, after the view is detached and
			// the field is cleared.
			webPageHolder.customViewCallback.onCustomViewHidden();
			webPageHolder.webView.setVisibility(View.VISIBLE);
			if (context instanceof BrowserActivity) {
				((BrowserActivity) context).setFullScreen(AppSettings.fullScreen);
			}
		}
	}
	@Override
	public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
		WebPageHolder pageHolder = this.holder;
		Context context = pageHolder.context;
		try {
			PromptDialog dialog = new PromptDialog(context);
			dialog.title = context.getString(R.string.au);
			dialog.message = message;
			String okText = context.getString(R.string.ak);
			// Both buttons resolve the same JsResult, using mode 1 for the right button and mode 0
			// for the left.
			JsResultHandler okListener = new JsResultHandler(jsResult, 1);
			dialog.rightText = okText;
			dialog.rightListener = okListener;
			String cancel = context.getString(R.string.ai);
			JsResultHandler cancelListener = new JsResultHandler(jsResult, 0);
			dialog.leftText = cancel;
			dialog.leftListener = cancelListener;
			dialog.show();
		} catch (Exception e) {
			// If the dialog cannot be built, the script is released by cancelling instead of being
			// left waiting for an answer.
			jsResult.cancel();
		}
		// Returning true tells the engine that the app handles the dialog itself.
		return true;
	}
	@Override
	public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
		WebPageHolder webPageHolder = this.holder;
		// Unlike onJsAlert there is no catch here, so an exception while building the dialog
		// reaches the caller.
		PromptDialog dialog = new PromptDialog(webPageHolder.context);
		Context context = webPageHolder.context;
		dialog.title = context.getString(R.string.av);
		dialog.message = message;
		String okText = context.getString(R.string.ak);
		// Modes 3 and 2 distinguish the confirm outcomes from the alert's modes 1 and 0.
		JsResultHandler okListener = new JsResultHandler(jsResult, 3);
		dialog.rightText = okText;
		dialog.rightListener = okListener;
		String cancel = context.getString(R.string.ai);
		JsResultHandler cancelListener = new JsResultHandler(jsResult, 2);
		dialog.leftText = cancel;
		dialog.leftListener = cancelListener;
		dialog.show();
		return true;
	}
	@Override
	public final void onPermissionRequest(PermissionRequest permissionRequest) {
		((Activity) holder.context).runOnUiThread(new DispatchTask(this, 11, permissionRequest));
	}
	@Override
	public final void onProgressChanged(WebView webView, int newProgress) {
		WebPageHolder pageHolder = this.holder;
		int progress = pageHolder.progress;
		// Once the stored progress has reached 95, any report of at least 40 animates the rest of
		// the bar. For example, stored 96 and new 50 animates from 96 to 100 over 100 ms. The
		// stored value is not changed here.
		if (progress >= 95 && newProgress >= 40) {
			pageHolder.animateProgress(progress, 100, 100);
		}
		// The bar is hidden as soon as the load passes 40.
		if (newProgress >= 40 && pageHolder.progressBar.getVisibility() == View.VISIBLE) {
			pageHolder.progressBar.setVisibility(View.GONE);
		}
		// The page is shown from 60 onward, even if it was hidden earlier.
		if (newProgress >= 60 && pageHolder.webView.getVisibility() != View.VISIBLE) {
			pageHolder.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(webView, newProgress);
	}
	@Override
	public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
		super.onReceivedIcon(webView, bitmap);
	}
	@Override
	public final void onReceivedTitle(WebView webView, String str) {
		super.onReceivedTitle(webView, str);
		WebPageHolder webPageHolder = this.holder;
		// getClass() only forces a NullPointerException when the holder is null.
		webPageHolder.getClass();
		BrowserActivity activity = webPageHolder.activity;
		if (activity != null) {
			// The received title is handed to the activity; nothing happens when no activity is
			// attached.
			activity.setUrlAndLoad(str);
		}
	}
	@Override
	public final void onReceivedTouchIconUrl(WebView webView, String str, boolean z) {
		super.onReceivedTouchIconUrl(webView, str, z);
	}
	@Override
	public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
		// The event and both SdkApplication flags are set on every call, before the blocked check.
		EventBus.getDefault().post(new AnalyticsEvent(332341));
		SdkApplication.enabled = true;
		SdkApplication.ready = true;
		WebPageHolder webPageHolder = this.holder;
		Context context = webPageHolder.context;
		if (context instanceof BrowserActivity) {
			((BrowserActivity) context).setFullScreen(true);
		}
		if (AppSettings.customViewBlocked) {
			// When blocked, the engine is told at once that the view is hidden, and full screen
			// falls back to the preference.
			customViewCallback.onCustomViewHidden();
			if (context instanceof BrowserActivity) {
				((BrowserActivity) context).setFullScreen(AppSettings.fullScreen);
			}
		} else {
			// The web view is hidden before the check below, so it also stays hidden when a second
			// view is refused.
			webPageHolder.webView.setVisibility(View.GONE);
			if (webPageHolder.customView != null) {
				// A custom view is already showing, so the new one is declined. The early return
				// skips the popup step.
				customViewCallback.onCustomViewHidden();
				super.onShowCustomView(view, customViewCallback);
				return;
			}
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			webPageHolder.customView = view;
			((ViewGroup) ((android.app.Activity) context).getWindow().getDecorView()).addView(webPageHolder.customView, layoutParams);
			webPageHolder.customViewCallback = customViewCallback;
		}
		if (AppSettings.showPopup) {
			// This cast is made without a type check, so the popup step requires a BrowserActivity
			// context.
			BrowserActivity activity = (BrowserActivity) context;
			PopupWindow popupMenu = activity.popupMenu;
			popupMenu.showAsDropDown(activity.findViewById(R.id.dm));
			new PopupDismisser(popupMenu).start();
		}
		super.onShowCustomView(view, customViewCallback);
	}
	@Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		WebPageHolder pageHolder = this.holder;
		// Returning true promises the engine an answer through the stored callback, which the
		// activity must deliver.
		Context context = pageHolder.context;
		((BrowserActivity) context).uploadCallbackX5 = valueCallback;
		((BrowserActivity) context).showMenuDialog();
		return true;
	}
	@Override
	public final void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
		WebPageHolder pageHolder = this.holder;
		// The older single-Uri chooser path is stored in a separate field from the X5 multi-Uri
		// callback.
		Context context = pageHolder.context;
		((BrowserActivity) context).uploadCallback = valueCallback;
		((BrowserActivity) context).showMenuDialog();
	}
	// Base64-decodes the text, takes the part after the marker and resolves escaped quotes and line breaks
	public static String decodeText(String str) {
		String text;
		try {
			// Base64 flag 0 is DEFAULT. Invalid input makes decode throw, and the caught exception
			// returns the input unchanged.
			String decoded = new String(Base64.decode(str, 0));
			// split treats the marker as a regex, but it holds no metacharacters. If the marker is
			// missing, parts[1] throws and the input is returned unchanged.
			String[] parts = decoded.split("f\u00f9\u0103");
			text = parts[1];
		} catch (Exception exception) {
			return str;
		}
		// For example, a decoded part holding a backslash followed by n becomes a real newline,
		// and escaped carriage returns are dropped.
		return text.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
	}
}
