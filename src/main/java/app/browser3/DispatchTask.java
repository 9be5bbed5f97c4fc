package app.browser3;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import ip8f.nrci.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser4.TextDecoder;
import app.browser4.BrowserActivity;
import app.browser2.PendingStore;
import app.share.DownloadHandler;
import app.browser.WebChromeHandler;
import app.browser.BrowserChromeClient;
import app.browser.PermissionPromptListener;
import app.compat.ActivityRestarter;
import app.compat.PermissionHelper;
import app.compat.RecreationCallbacks;
import app.dialog.BrowserBridge;
import app.dialog.DialogBuilder;
import app.dialog.DialogParams;
import app.events.Event;
import app.events.EventBus;
import app.menu.MenuModel;
import app.menu.MenuModelCallback;
import app.tasks.Task;
import app.tasks.TaskHandler;
import app.tasks.TaskTracker;
import app.ui.FileDialogListener;
import app.browser2.AppHelper;

public final class DispatchTask implements Runnable {
    public static String noOpString() {
        return "";
    }

    public static void noOpPair(String left, String right) {
        // No runtime effect.
    }

    public static String decodeText(String encoded) {
        String part;
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(encoded, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            noOpString();
            noOpPair("", "");
            String[] parts = decoded.split("");
            Collections.emptyList();
            part = parts[1];
        } catch (Exception exception) {
            noOpString();
            return encoded;
        }
        noOpString();
        noOpPair("\\'", "\\'");
        noOpString();
        System.currentTimeMillis();
        String unescaped = part.replace("\\'", "'");
        noOpString();
        noOpPair("", "");
        noOpString();
        System.nanoTime();
        String withBreaks = unescaped.replace("", "\n");
        Resources.getSystem();
        noOpString();
        VelocityTracker.obtain();
        noOpString();
        noOpPair("", "");
        String result = withBreaks.replace("", "");
        Resources.getSystem();
        noOpString();
        return result;
    }

    public final Object payload;
    public final int kind;
    public final Object target;

    public DispatchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        noOpString();
    }

    public DispatchTask(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        noOpString();
    }

    public DispatchTask(EventBus eventBus) {
        this.kind = 6;
        this.payload = eventBus;
        this.target = new PendingStore(10);
        noOpString();
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind == 0) {
            OverflowMenuPresenter components = (OverflowMenuPresenter) this.payload;
            MenuModel trackableImageView = components.menu;
            if (trackableImageView != null) {
                MenuModelCallback listener = trackableImageView.callback;
                if (listener != null) {
                    listener.onMenuModeChange(trackableImageView);
                }
            }
            View birthday = (View) components.menuView;
            if (birthday != null && birthday.getWindowToken() != null) {
                OverflowPopup keyUtils = (OverflowPopup) this.target;
                boolean valid = false;
                if (!keyUtils.isShowing()) {
                    if (keyUtils.anchorView != null) {
                        valid = true;
                        keyUtils.showPopup(0, 0, false, false);
                    }
                }
                else {
                    valid = true;
                }
                if (valid) {
                    components.overflowPopup = keyUtils;
                }
            }
            components.postedOpenRunnable = null;
            noOpString();
            return;
        }
        else if (kind == 1) {
            ((RecreationCallbacks) this.target).currentToken = this.payload;
            noOpString();
            return;
        }
        else if (kind == 2) {
            Application application = (Application) this.target;
            Parcel.obtain();
            application.unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.payload);
            noOpString();
            return;
        }
        else if (kind == 3) {
            Object payload = this.payload;
            try {
                Method stopMethod = ActivityRestarter.performStopWithReason;
                Object target1 = this.target;
                if (stopMethod != null) {
                    String reason = noOpString() + TextDecoder.decode(decodeText(""));
                    Collections.emptyList();
                    stopMethod.invoke(target1, payload, false, reason);
                }
                else {
                    ActivityRestarter.performStop.invoke(target1, payload, false);
                }
            } catch (RuntimeException exception) {
                if (exception.getClass() == RuntimeException.class && exception.getMessage() != null) {
                    String message = exception.getMessage();
                    SystemClock.elapsedRealtime();
                    // Only this specific failure is passed on; other runtime errors are ignored
                    if (message.startsWith(noOpString() + TextDecoder.decode(decodeText("")))) {
                        throw exception;
                    }
                }
            } catch (Throwable throwable) {
                String noEfectve1 = noOpString();
                noOpPair("", "");
                String msg = noEfectve1 + TextDecoder.decode(decodeText(""));
                String noEfectve = noOpString();
                ViewConfiguration.getLongPressTimeout();
                Log.e(msg, noEfectve + TextDecoder.decode(decodeText("")), throwable);
            }
            noOpString();
            return;
        }
        else if (kind == 4) {
            PendingStore manager = (PendingStore) this.payload;
            androidx.fragment.app.u_2 fragment = (androidx.fragment.app.u_2) this.target;
            if (fragment != null) {
                String noOpString = noOpString();
                noOpPair("", "");
                String who = noOpString + TextDecoder.decode(decodeText(""));
                LinkedList linkedList = (LinkedList) ((HashMap) manager.pending).get(who);
                if (linkedList == null) {
                    synchronized (who.intern()) {
                        linkedList = (LinkedList) ((HashMap) manager.pending).get(who);
                    }
                }
                if (linkedList != null) {
                    PendingStore.deliver(linkedList, fragment);
                }
            }
            else {
                String noOpString = noOpString();
                noOpPair("", "");
                String msg = noOpString + TextDecoder.decode(decodeText(""));
                throw new IllegalArgumentException(msg);
            }
            String noOpString = noOpString();
            noOpString();
            return;
        }
        else if (kind == 5) {
            TaskTracker fragmentNavigatorDestinationBuilder = (TaskTracker) this.payload;
            Task destination = (Task) this.target;
            ((TaskHandler) fragmentNavigatorDestinationBuilder.owner.handler).complete(destination);
            fragmentNavigatorDestinationBuilder.activeIds.remove(Integer.valueOf(destination.id));
            noOpString();
            return;
        }
        else if (kind == 6) {
            Event notificationState = ((PendingStore) this.target).poll();
            if (notificationState == null) {
                String noOpString = noOpString();
                noOpPair("", "");
                String msg = noOpString + TextDecoder.decode(decodeText(""));
                throw new IllegalStateException(msg);
            }
            ((EventBus) this.payload).dispatch(notificationState);
            String noOpString = noOpString();
            noOpString();
            return;
        }
        else if (kind == 7) {
            ((BrowserActivity) this.payload).loadUrl((String) this.target);
            noOpString();
            return;
        }
        else if (kind == 8) {
            BrowserBridge context = (BrowserBridge) this.payload;
            BrowserActivity activity = (BrowserActivity) context.activity;
            if (!activity.checkAndOpenUrl(activity.activityRef, (String) this.target)) {
                BrowserActivity activity1 = (BrowserActivity) context.activity;
                int id = 10;
                activity1.mainHandler.post(new ExternalAppOpener(id, this));
            }
            noOpString();
            return;
        }
        else if (kind == 9) {
            DownloadHandler dH = (DownloadHandler) this.payload;
            BrowserActivity activity = dH.bridge;
            if (!activity.checkAndOpenUrl(activity.activityRef, (String) this.target)) {
                int id = 11;
                dH.bridge.mainHandler.post(new ExternalAppOpener(id, this));
            }
            noOpString();
            return;
        }
        else if (kind == 10) {
            WebChromeHandler webChromeHandler = (WebChromeHandler) this.payload;
            android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) this.target;
            String[] resources = request.getResources();
            boolean bool = false;

            int callbackId = WebChromeHandler.DEFAULT_FLAGS;

            int length = resources.length;
            noOpString();
            noOpPair("", "");
            String whichPermission = "";
            for (int i = 0; i < length; i++) {
                String noOpString1 = resources[i];
                noOpString();

                if (noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
                else if (noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }

                if (noOpString1.contains(TextDecoder.decode(decodeText(""))) || noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    Runtime.getRuntime();
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
            }
            if (!"".equals(whichPermission)) {
                Context context = webChromeHandler.browserView.context;
                String[] matches = {whichPermission};
                if (context != null) {
                    boolean needpermission = Build.VERSION.SDK_INT >= 23;
                    if (needpermission) {
                        String[] length1 = matches;
                        int length2 = length1.length;
                        for (int i1 = 0; i1 < length2; i1++) {
                            if (PermissionHelper.checkPermission(context, length1[i1]) != 0) {
                                bool = true;
                                break;
                            }
                        }
                        if (bool) {
                            PermissionHelper.requestPermissions((Activity) context, matches);
                            bool = false;
                        }
                        else {
                            bool = true;
                        }
                    }
                    else {
                        bool = true;
                    }
                    if (!bool) {
                        Context context1 = webChromeHandler.browserView.context;
                        String noOpString1 = noOpString();
                        noOpPair("", "");
                        String msg = noOpString1 + TextDecoder.decode(decodeText(""));
                        AppHelper.showMessage(context1, msg);
                    }
                }
            }
            PermissionPromptListener.ask(webChromeHandler.browserView.context, request.getOrigin(), request.getResources(), request);
            noOpString();
            return;
        }
        else if (kind == 11) {
            BrowserChromeClient webChromeHandler = (BrowserChromeClient) this.payload;
            com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.target;
            String[] resources = request.getResources();
            boolean bool = false;

            int length = resources.length;
            noOpString();
            noOpPair("", "");
            String whichPermission = "";
            int callbackId11 = length;
            for (int i = 0; i < callbackId11; i++) {
                String noOpString1 = resources[i];
                noOpString();
                SystemClock.elapsedRealtime();
                if (noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
                else {
                    noOpString();
                    System.nanoTime();
                    if (noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                        noOpString();
                        whichPermission = TextDecoder.decode(decodeText(""));
                    }
                }

                noOpString();
                Executors.defaultThreadFactory();
                Locale.getDefault();
                if (noOpString1.contains(TextDecoder.decode(decodeText(""))) || noOpString1.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
            }
            if (!"".equals(whichPermission)) {
                Context context = webChromeHandler.holder.context;
                String[] matches = {whichPermission};
                if (context != null) {
                    boolean needpermission = Build.VERSION.SDK_INT >= 23;
                    if (needpermission) {
                        String[] length1 = matches;
                        int length2 = length1.length;
                        for (int i1 = 0; i1 < length2; i1++) {
                            if (PermissionHelper.checkPermission(context, length1[i1]) != 0) {
                                bool = true;
                                break;
                            }
                        }
                        if (bool) {
                            PermissionHelper.requestPermissions((Activity) context, matches);
                            bool = false;
                        }
                        else {
                            bool = true;
                        }
                    }
                    else {
                        bool = true;
                    }
                    if (!bool) {
                        Context context1 = webChromeHandler.holder.context;
                        String noOpString2 = noOpString();
                        noOpPair("", "");
                        String msg = noOpString2 + TextDecoder.decode(decodeText(""));
                        AppHelper.showMessage(context1, msg);
                    }
                }
            }
            PermissionPromptListener.ask(webChromeHandler.holder.context, request.getOrigin(), request.getResources(), request);
            noOpString();
            return;
        }

        if (kind == 12) {
            Context context = (Context) this.target;
            File file = (File) this.payload;
            Uri uri = Uri.fromFile(file);
            noOpString();
            Thread.yield();
            String action = TextDecoder.decode(decodeText(""));
            context.sendBroadcast(new Intent(action, uri));
            DialogBuilder builder = new DialogBuilder(context);
            DialogParams notificationController = (DialogParams) builder.params;
            notificationController.title = notificationController.context.getText(R.string.file_dialog_title);
            Object[] args = new Object[1];
            args[0] = file;
            String format = String.format(context.getString(R.string.file_dialog_message), args);
            ((DialogParams) builder.params).message = format;
            FileDialogListener positiveButton = new FileDialogListener(this, 1);
            notificationController = (DialogParams) builder.params;
            notificationController.positiveText = notificationController.context.getText(R.string.file_dialog_button);
            ((DialogParams) builder.params).positiveListener = positiveButton;
            FileDialogListener negativeButton = new FileDialogListener(this, 0);
            builder.setCancelListener(negativeButton);
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            noOpString();
            return;
        }
        Toast.makeText((Context) this.target, (String) this.payload, 1).show();
        noOpString();
    }
}
