/*
 * Defers one of thirteen numbered jobs plus a fallback to a later run() call, so it can be posted
 * to a handler or executor as a Runnable. Each instance carries an integer kind that picks the
 * branch in run(), and two untyped slots, payload and target, that the branch casts to the types
 * it expects. Jobs cover opening an overflow menu popup, activity lifecycle bookkeeping,
 * reflective activity stops, pending fragment results, task completion, event dispatch, URL
 * loading, web permission requests, and a file-saved dialog. Any kind outside 0 to 12 shows
 * payload as a long toast in the target context. Strings used at run time are built by passing
 * encoded text through decodeText and then TextDecoder.decode.
 */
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
    /**
     * Always returns the empty string, so prefixing it to a value leaves that value unchanged.
     */
    public static String noOpString() {
        return "";
    }

    public static void noOpPair(String left, String right) {
        // No runtime effect.
    }

    /**
     * Base64-decodes the input with default flags, builds a string in the platform charset, splits
     * it into single characters and keeps the one at index 1. It then turns each backslash-quote
     * pair into a plain quote, inserts a newline before every character and at the end, and
     * applies a final replace that leaves the text as it is. Any exception, such as malformed
     * Base64 or a decoded string too short to have an index 1, makes it return the input
     * unchanged.
     */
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

    /**
     * The object a branch of run() acts on or reads; its runtime type depends entirely on kind,
     * and a mismatch fails with a ClassCastException when run() casts it.
     */
    public final Object payload;
    /**
     * Selects the branch in run(); values 0 to 12 have dedicated branches and any other value
     * falls through to the toast.
     */
    public final int kind;
    /**
     * Second operand whose type also depends on kind, for example the popup to show for kind 0 or
     * the URL string for kinds 7 to 9.
     */
    public final Object target;

    public DispatchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        noOpString();
    }

    /**
     * Takes the same three values in a different order, letting callers pass payload first; the
     * stored fields are identical.
     */
    public DispatchTask(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        noOpString();
    }

    /**
     * Prepares an event-dispatch job (kind 6) whose target is a new PendingStore built with the
     * argument 10; run() later polls that store, so it must hold an event by then.
     */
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
            // Kind 0 tells the menu's callback about the mode change before trying to show the
            // overflow popup.
            OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.payload;
            MenuModel menu = presenter.menu;
            if (menu != null) {
                MenuModelCallback listener = menu.callback;
                if (listener != null) {
                    listener.onMenuModeChange(menu);
                }
            }
            View menuView = (View) presenter.menuView;
            // A null window token means the menu view is not attached to a window, so no popup is
            // shown in that case.
            if (menuView != null && menuView.getWindowToken() != null) {
                OverflowPopup popup = (OverflowPopup) this.target;
                boolean valid = false;
                // A popup already showing is kept as is; a hidden one is shown only when it has an
                // anchor view, otherwise it is not recorded.
                if (!popup.isShowing()) {
                    if (popup.anchorView != null) {
                        valid = true;
                        popup.showPopup(0, 0, false, false);
                    }
                }
                else {
                    valid = true;
                }
                if (valid) {
                    presenter.overflowPopup = popup;
                }
            }
            // Cleared on every path so the presenter can tell that no open request is still
            // waiting to run.
            presenter.postedOpenRunnable = null;
            noOpString();
            return;
        }
        else if (kind == 1) {
            ((RecreationCallbacks) this.target).currentToken = this.payload;
            noOpString();
            return;
        }
        else if (kind == 2) {
            // Kind 2 removes the lifecycle callbacks held in payload from the application in
            // target.
            Application application = (Application) this.target;
            Parcel.obtain();
            application.unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.payload);
            noOpString();
            return;
        }
        else if (kind == 3) {
            Object payload = this.payload;
            try {
                // Kind 3 stops the activity in target through reflection, preferring the variant
                // that takes a reason string when that Method was found and falling back to the
                // two-argument one otherwise; the false argument is passed on both paths.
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
                // Only an exception whose class is exactly RuntimeException, not a subclass, and
                // whose message starts with the decoded prefix is rethrown.
                if (exception.getClass() == RuntimeException.class && exception.getMessage() != null) {
                    String message = exception.getMessage();
                    SystemClock.elapsedRealtime();
                    // Only this specific failure is passed on; other runtime errors are ignored
                    if (message.startsWith(noOpString() + TextDecoder.decode(decodeText("")))) {
                        throw exception;
                    }
                }
            } catch (Throwable throwable) {
                // Any other Throwable, including reflective invocation errors, is logged with its
                // stack trace and not rethrown.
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
            // Kind 4 hands queued results to the fragment in target; a null fragment is rejected
            // with IllegalArgumentException.
            PendingStore manager = (PendingStore) this.payload;
            androidx.fragment.app.u_2 fragment = (androidx.fragment.app.u_2) this.target;
            if (fragment != null) {
                String noOpString = noOpString();
                noOpPair("", "");
                String who = noOpString + TextDecoder.decode(decodeText(""));
                LinkedList linkedList = (LinkedList) ((HashMap) manager.pending).get(who);
                // When the first unsynchronized lookup misses, the map is read again while holding
                // the lock on the interned key, so a list being added under that lock can still be
                // picked up.
                if (linkedList == null) {
                    synchronized (who.intern()) {
                        linkedList = (LinkedList) ((HashMap) manager.pending).get(who);
                    }
                }
                // A key with no queued list is not an error; nothing is delivered.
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
            // Kind 5 reports the task as complete to the owner's handler, then drops its id from
            // the active set; remove is given a boxed Integer so the id is removed as a value, not
            // as an index.
            TaskTracker tracker = (TaskTracker) this.payload;
            Task task = (Task) this.target;
            ((TaskHandler) tracker.owner.handler).complete(task);
            tracker.activeIds.remove(Integer.valueOf(task.id));
            noOpString();
            return;
        }
        else if (kind == 6) {
            // Kind 6 takes one event from the store in target and dispatches it on the bus in
            // payload; an empty store raises IllegalStateException instead of dispatching nothing.
            Event event = ((PendingStore) this.target).poll();
            if (event == null) {
                String noOpString = noOpString();
                noOpPair("", "");
                String msg = noOpString + TextDecoder.decode(decodeText(""));
                throw new IllegalStateException(msg);
            }
            ((EventBus) this.payload).dispatch(event);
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
            // Kinds 8 and 9 first try to open the URL in target inside the activity; when that
            // returns false, a follow-up job (10 or 11) wrapping this task is posted to the main
            // thread.
            BrowserActivity activity = ((BrowserBridge) this.payload).activity;
            if (!activity.checkAndOpenUrl(activity.activityRef, (String) this.target)) {
                activity.mainHandler.post(new ExternalAppOpener(10, this));
            }
            noOpString();
            return;
        }
        else if (kind == 9) {
            BrowserActivity activity = ((DownloadHandler) this.payload).activity;
            if (!activity.checkAndOpenUrl(activity.activityRef, (String) this.target)) {
                activity.mainHandler.post(new ExternalAppOpener(11, this));
            }
            noOpString();
            return;
        }
        else if (kind == 10) {
            // Kind 10 handles a WebView permission request: it scans the requested resource names
            // for known substrings, maps a match to one platform permission name, asks for that
            // permission if needed, and then prompts the user about the request itself.
            WebChromeHandler webChromeHandler = (WebChromeHandler) this.payload;
            android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) this.target;
            String[] resources = request.getResources();
            boolean bool = false;

            int length = resources.length;
            noOpString();
            noOpPair("", "");
            String whichPermission = "";
            // Later matches overwrite earlier ones, and within one resource the third check runs
            // after the first pair, so when several resources match only the last assigned name is
            // kept.
            for (int i = 0; i < length; i++) {
                String resource = resources[i];
                noOpString();

                if (resource.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
                else if (resource.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }

                if (resource.contains(TextDecoder.decode(decodeText(""))) || resource.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    Runtime.getRuntime();
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
            }
            // An empty name means no resource matched, which skips the system permission step but
            // still reaches the prompt below.
            if (!"".equals(whichPermission)) {
                Context context = webChromeHandler.browserView.context;
                String[] matches = {whichPermission};
                if (context != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        for (String permission : matches) {
                            // Any nonzero check result marks the permission as needing a request;
                            // for example, a result of -1 sets bool, triggers the request, resets
                            // bool to false, and so the message below is shown.
                            if (PermissionHelper.checkPermission(context, permission) != 0) {
                                bool = true;
                                break;
                            }
                        }
                        if (bool) {
                            PermissionHelper.requestPermissions((Activity) context, matches);
                            bool = false;
                        }
                        else {
                            // Here bool ends true when the check returned zero or the device is
                            // below Android M, and no message is shown in those cases.
                            bool = true;
                        }
                    }
                    else {
                        bool = true;
                    }
                    if (!bool) {
                        String noOpString1 = noOpString();
                        noOpPair("", "");
                        String msg = noOpString1 + TextDecoder.decode(decodeText(""));
                        AppHelper.showMessage(context, msg);
                    }
                }
            }
            // Runs whether or not a system permission was requested, passing the origin and the
            // full resource list along with the request for the user's answer.
            PermissionPromptListener.ask(webChromeHandler.browserView.context, request.getOrigin(), request.getResources(), request);
            noOpString();
            return;
        }
        else if (kind == 11) {
            // Kind 11 repeats the kind 10 flow for the Tencent X5 web engine's PermissionRequest,
            // reading its context from the chrome client's holder; the first two checks form an
            // explicit else-chain but behave like the else-if of kind 10.
            BrowserChromeClient chromeClient = (BrowserChromeClient) this.payload;
            com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.target;
            String[] resources = request.getResources();
            boolean bool = false;

            int length = resources.length;
            noOpString();
            noOpPair("", "");
            String whichPermission = "";
            for (int i = 0; i < length; i++) {
                String resource = resources[i];
                noOpString();
                SystemClock.elapsedRealtime();
                if (resource.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
                else {
                    noOpString();
                    System.nanoTime();
                    if (resource.contains(TextDecoder.decode(decodeText("")))) {
                        noOpString();
                        whichPermission = TextDecoder.decode(decodeText(""));
                    }
                }

                noOpString();
                Executors.defaultThreadFactory();
                Locale.getDefault();
                if (resource.contains(TextDecoder.decode(decodeText(""))) || resource.contains(TextDecoder.decode(decodeText("")))) {
                    noOpString();
                    noOpPair("", "");
                    whichPermission = TextDecoder.decode(decodeText(""));
                }
            }
            if (!"".equals(whichPermission)) {
                Context context = chromeClient.holder.context;
                String[] matches = {whichPermission};
                if (context != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        for (String permission : matches) {
                            if (PermissionHelper.checkPermission(context, permission) != 0) {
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
                        String noOpString2 = noOpString();
                        noOpPair("", "");
                        String msg = noOpString2 + TextDecoder.decode(decodeText(""));
                        AppHelper.showMessage(context, msg);
                    }
                }
            }
            PermissionPromptListener.ask(chromeClient.holder.context, request.getOrigin(), request.getResources(), request);
            noOpString();
            return;
        }

        if (kind == 12) {
            // Kind 12 announces the file in payload with a broadcast whose action is decoded at
            // run time, then shows a dialog naming the file.
            Context context = (Context) this.target;
            File file = (File) this.payload;
            Uri uri = Uri.fromFile(file);
            noOpString();
            Thread.yield();
            String action = TextDecoder.decode(decodeText(""));
            context.sendBroadcast(new Intent(action, uri));
            DialogBuilder builder = new DialogBuilder(context);
            DialogParams params = builder.params;
            params.title = params.context.getText(R.string.file_dialog_title);
            // The message resource is a format string that receives the File itself, so its
            // toString path is inserted.
            params.message = String.format(context.getString(R.string.file_dialog_message), file);
            params.positiveText = params.context.getText(R.string.file_dialog_button);
            // Both the positive button and cancellation use FileDialogListener with this task,
            // told apart by the mode value 1 or 0.
            params.positiveListener = new FileDialogListener(this, 1);
            builder.setCancelListener(new FileDialogListener(this, 0));
            Dialog dialog = builder.create();
            // Not cancelable, so back presses and outside taps cannot close the dialog.
            dialog.setCancelable(false);
            dialog.show();
            noOpString();
            return;
        }
        // Fallback for any unmatched kind: target must be a Context and payload a String, or the
        // casts fail.
        Toast.makeText((Context) this.target, (String) this.payload, Toast.LENGTH_LONG).show();
        noOpString();
    }
}
