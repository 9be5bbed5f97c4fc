/*
 * Handles WebView callbacks for the browser screen by reading and writing state on the shared
 * BrowserView: full-screen custom views, progress, titles, JavaScript dialogs, permission requests
 * and file choosers. onShowCustomView attaches the video view to the activity's decor view and
 * stores it with its callback in browserView. onHideCustomView reverses this, so the two stay in
 * step through browserView.customView. Alerts and confirms are answered through PromptDialog
 * buttons wired to JsDialogResultListener, and permission requests and file picking are passed to
 * the activity. Several casts require browserView.context to be a BrowserActivity.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.share.PromptDialog;

import ip8f.nrci.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser2.AnalyticsEvent;
import app.browser3.DispatchTask;
import app.browser4.BrowserActivity;
import app.browser4.SdkApplication;
import app.config.AppSettings;
import org.greenrobot.eventbus.EventBus;

public final class WebChromeHandler extends WebChromeClient {

    public final BrowserView browserView;

    public WebChromeHandler(BrowserView browserView) {
        this.browserView = browserView;
        new ArrayList<>();
        getMarker();
    }

    @Override
    public final boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are blocked, onShowCustomView never stores one, and hiding does
        // nothing.
        if (!AppSettings.customViewBlocked) {
            if (browserView.customView == null) {
                getMarker();
                return;
            }

            Activity activity = (Activity) browserView.context;
            getMarker();
            SystemClock.uptimeMillis();
            // Restores landscape only when AppSettings.orientation equals the decoded setting
            // text; every other value returns to portrait.
            activity.setRequestedOrientation(AppSettings.orientation.equals(decodeText("ZMO6xI9i7p+IxI1mYWxzZWLun4jEjWRmxI8=")) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            browserView.customView.setVisibility(View.GONE);

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(browserView.customView);
            // Clearing the field lets a later onShowCustomView attach a new view instead of taking
            // its already-showing path.
            browserView.customView = null;

            // Tells WebView the custom view is gone before the page view is shown again.
            browserView.customViewCallback.onCustomViewHidden();
            browserView.webView.setVisibility(View.VISIBLE);

            if (browserView.context instanceof BrowserActivity) {
                BrowserActivity browserActivity = (BrowserActivity) browserView.context;
                // Returns the screen to the user's own full-screen setting.
                browserActivity.setFullScreen(AppSettings.fullScreen);
            }
        }

        getMarker();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            Context context = browserView.context;
            PromptDialog dialog = new PromptDialog(context);

            dialog.title = context.getString(R.string.au);
            dialog.message = message;
            dialog.rightText = context.getString(R.string.ak);
            // Each button gets its own JsDialogResultListener bound to result, distinguished by
            // the code passed in.
            dialog.rightListener = new JsDialogResultListener(result, 1);
            dialog.leftText = context.getString(R.string.ai);
            dialog.leftListener = new JsDialogResultListener(result, 0);

            dialog.show();
        } catch (Exception ignored) {
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Context context = browserView.context;
        PromptDialog dialog = new PromptDialog(context);

        dialog.title = context.getString(R.string.av);
        dialog.message = message;
        dialog.rightText = context.getString(R.string.ak);
        dialog.rightListener = new JsDialogResultListener(result, 3);
        dialog.leftText = context.getString(R.string.ai);
        dialog.leftListener = new JsDialogResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        Activity activity = (Activity) browserView.context;
        // The request goes to DispatchTask with code 10 on the UI thread; this method itself
        // neither grants nor denies it.
        activity.runOnUiThread(new DispatchTask(this, 10, request));
        getMarker();
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Once BrowserView shows 95 or more and the page reports 40 or more, the bar animates to
        // 100; the bar hides at 40 and the WebView appears at 60, so a report of 50 hides the bar
        // but leaves a hidden WebView hidden.
        if (browserView.progress >= 95 && progress >= 40) browserView.animateProgress(browserView.progress, 100, 100);
        if (progress >= 40 && browserView.progressBar.getVisibility() == View.VISIBLE)
            browserView.progressBar.setVisibility(View.GONE);
        if (progress >= 60 && browserView.webView.getVisibility() != View.VISIBLE)
            browserView.webView.setVisibility(View.VISIBLE);
        super.onProgressChanged(view, progress);
        getMarker();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        getMarker();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserActivity browserActivity = browserView.activity;
        if (browserActivity != null) {
            // The page title is passed on only when the view is attached to an activity.
            browserActivity.setUrlAndLoad(title);
        }
        getMarker();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        getMarker();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // The analytics event and both SdkApplication flags are set before anything else, even
        // when custom views are blocked.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(332341);
        EventBus.getDefault().post(analyticsEvent);
        SdkApplication.enabled = true;
        SdkApplication.ready = true;
        //自动全屏
        if (browserView.context instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) browserView.context;
            // Full screen is entered first; the blocked path below then restores the user's
            // setting.
            browserActivity.setFullScreen(true);
        }

        if (AppSettings.customViewBlocked) {
            // A blocked view is dismissed at once and the WebView stays visible.
            callback.onCustomViewHidden();
            if (browserView.context instanceof BrowserActivity) {
                ((BrowserActivity) browserView.context).setFullScreen(AppSettings.fullScreen);
            }
        } else {
            browserView.webView.setVisibility(View.GONE);

            // A second view while one is showing is refused: its callback is told to hide and the
            // stored view stays in place.
            if (browserView.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                getMarker();
                return;
            }

            // The view is detached from any current parent, since addView throws
            // IllegalStateException for a view that already has one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            browserView.customView = view;

            Activity activity = (Activity) browserView.context;

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Added at full size over the whole window through the decor view.
            decorView.addView(browserView.customView, layoutParams);
            browserView.customViewCallback = callback;
        }

        // When enabled, the activity's popup menu is shown under R.id.dm and a PopupDismisser is
        // started for it; this also happens when the custom view was blocked.
        if (AppSettings.showPopup) {
            BrowserActivity browserActivity = (BrowserActivity) browserView.context;
            PopupWindow popupWindow = browserActivity.popupMenu;

            popupWindow.showAsDropDown(browserActivity.findViewById(R.id.dm));

            PopupDismisser dismisser = new PopupDismisser(popupWindow);
            dismisser.start();
        }

        super.onShowCustomView(view, callback);
        getMarker();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        final BrowserActivity activity = (BrowserActivity) browserView.context;
        activity.uploadCallbackWebView = filePathCallback;
        activity.showMenuDialog();

        return true;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // The loading view is inflated once and cached on browserView for later calls.
        if (browserView.videoLoadingView == null) {
            browserView.videoLoadingView = LayoutInflater.from(browserView.context).inflate(R.layout.ag, null);
        }

        View view = browserView.videoLoadingView;
        getMarker();
        return view;
    }

    // Base64-decodes the text, keeps the part after the delimiter and resolves escaped quotes and line breaks.
    public static String decodeText(String str) {
        String result = "";
        try {
            Executors.defaultThreadFactory();
            byte[] decoded = Base64.decode(str, Base64.DEFAULT);
            Locale.getDefault();
            String text = new String(decoded);
            getMarker();
            Collections.emptyList();
            String[] spilts = text.split("b\ue7c8\u010d");
            TimeUnit.values();
            // Fewer than two pieces after the split makes this index throw, and the input is
            // returned as is.
            result = spilts[1];
        } catch (Exception e) {
            getMarker();
            return str;
        }

        ViewConfiguration.getPressedStateDuration();
        getMarker();
        trace("\\'", "\\'");
        getMarker();
        Locale.getDefault();
        result = result.replace("\\'", "\'");
        getMarker();
        trace("\\n", "\\n");
        getMarker();
        result = result.replace("\\n", "\n");
        getMarker();
        trace("\\r", "\\r");
        getMarker();
        Calendar.getInstance();
        result = result.replace("\\r", "");
        Resources.getSystem();
        getMarker();

        return result;
    }

    public static String getMarker() {
        return "a8bki32azk32yoro";
    }

    // Intentionally does nothing.
    public static void trace(String locationString, String locationMarker) {
    }
}
