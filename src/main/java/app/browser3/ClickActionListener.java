/*
 * Handles clicks with a behaviour chosen by an integer action that is fixed at construction.
 * Action 0 runs an item handler, and action 1 forwards a toolbar menu selection to a window
 * callback. Action 2 configures and starts a file transfer, then toggles the activity's two
 * buttons. Any other value copies an edit field's text to the clipboard and shows a toast. The
 * fields target and source hold the objects each branch casts to, so the constructor must pair
 * them with a matching action or the click fails with a ClassCastException. decodeString turns an
 * encoded string into text by Base64-decoding it, keeping the segment after a separator and
 * unescaping quotes and newlines.
 */
package app.browser3;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Parcel;
import android.text.Editable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import action.ItemActionHandler;
import app.browser4.BrowserActivity;
import app.browser4.TextDecoder;
import app.share.ProgressNotifier;
import menu.ToolbarMenuItem;
import transfer.FileTransfer;

public final class ClickActionListener implements View.OnClickListener {

    public final Object target;
    public final Object source;
    /**
     * Selects the branch in onClick. The Activity constructor sets 3 and the toolbar constructor
     * sets 1, so those always reach the clipboard and menu branches; the general constructor
     * accepts any value, and values other than 0, 1 and 2 fall to the default branch.
     */
    public final int action;



    /**
     * Binds the clipboard action: target is the Activity used for the system service and the
     * toast, and source is the EditText whose text is copied.
     */
    public ClickActionListener(Activity main, EditText edit) {
        this.action = 3;
        this.source = edit;
        this.target = main;
        getTag();
    }

    /**
     * The caller picks the action. For action 2, target must be a String URL and source a
     * BrowserActivity; for action 0, target must be an ItemActionHandler.
     */
    public ClickActionListener(KeyEvent.Callback source, Object target, int action) {
        this.action = action;
        this.source = source;
        this.target = target;
        getTag();
    }



    /**
     * Builds one ToolbarMenuItem from the toolbar's context and the wrapper's title, so every
     * click passes that same item to the window callback.
     */
    public ClickActionListener(ToolbarWrapper wrapper) {
        this.action = 1;
        this.source = wrapper;
        this.target = new ToolbarMenuItem(wrapper.toolbar.getContext(), wrapper.title);
        getTag();
    }

    public static void check(String s, String s1) {
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((ItemActionHandler) target).handle();
                getTag();
                break;

            case 1:
                ToolbarWrapper wrapper = (ToolbarWrapper) this.source;
                Window.Callback cb = wrapper.windowCallback;
                // The selection is forwarded only when a callback is set and menuReady is true;
                // otherwise the click does nothing.
                if (cb != null && wrapper.menuReady) {
                    cb.onMenuItemSelected(0, (ToolbarMenuItem) this.target);
                }
                getTag();
                break;
            case 2:
                // The target must be the String URL here; any other type throws a
                // ClassCastException before anything is configured.
                FileTransfer downloader = new FileTransfer((String) target);
                getTag();
                Thread.yield();
                String firstPass = decodeString("ZseWxIPun4hlxIFaTU81eEkzdW40aGt4SU12YzJSallYSmtMMUJwWTNSMWNtVno3cCtJWk1TRFptVEVqdz097p+IZcSBZcO8xIM=");
                // The label passes through two decoding steps: decodeString first, then
                // TextDecoder.decodeBase64Text on its result.
                downloader.label = TextDecoder.decodeBase64Text(firstPass);
                downloader.enabled = true;
                downloader.extra = null;
                downloader.interval = 300;
                downloader.settings.limits.value = 400;
                // The transfer is fully configured, including a progress listener bound to this
                // listener, before start is called.
                downloader.listener = new ProgressNotifier(this);
                // If the transfer already reports started, the click throws an
                // IllegalStateException carrying a decoded message instead of starting it again.
                // Because that branch throws, it never falls through into the default case.
                if (downloader.started) {
                    getTag();
                    String b64 = "Y8WrxIXun4hlxIFZMlBFais2ZmlHVEVnMGxtSUhsdmRTQnpkR0Z5ZENCMGFHVWdkR0Z6YXlCdFlXNTFZV3hzZVN3Z2FYUWdiV1ZoYm5NZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQnpieUI1YjNVZ2JYVnpkQ0J1YjNRZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WaFpIa29LU0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2dZbVZtYjNKbElIbHZkU0J6ZEdGeWRDZ3BJSFJvYVhNZ2JXVjBhRzlrTGlCR2IzSWdaR1YwWVdsc09pQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhkb1lYUWdhWE1nYW5WemRDQmhiaUJwYzI5c1lYUmxaQ0IwWVhOckxDQjViM1VnYW5WemRDQnVaV1ZrSUhSdklHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5yTENCMGFHRjBYQ2R6SUdGc2JDNGdTVzRnYjNSb1pYSWdkMjl5WkhNc0lFbG1JSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYldWMGFHOWtJRzl5SUVsdVVYVmxkV1ZVWVhOckkyVnVjWFZsZFdVb0tTQnRaWFJvYjJRZ1ltVm1iM0psSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa3NJRWxtSUhsdmRTQmtieUIwYUdGMElHRnVaQ0JwWmlCMGFHVnlaU0JwY3lCMGFHVWdjMkZ0WlNCc2FYTjBaVzVsY2lCdlltcGxZM1FnZEc4Z2MzUmhjblFnWVNCeGRXVjFaU0JwYmlCaGJtOTBhR1Z5SUhSb2NtVmhaQ3dnZEdocGN5QjBZWE5ySUcxaGVTQmlaU0JoYzNObGJXSnNaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQnBiaUIwYUdGMElHTmhjMlVzSUhkb1pXNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIa2dkRzhnYzNSaGNuUWdkR2hwY3lCMFlYTnJJRzl5SUhSb2FYTWdkR0Z6YXlCcGN5QnpkR0Z5ZEdWa0lHSjVJSFJvWlNCeGRXVjFaU3dnZEdobGNtVWdhWE1nWVc0Z1pYaGpaWEIwYVc5dUlHSjFjbWxsWkNCcGJpQjBhR1Z5WlN3Z1ltVmpZWFZ6WlNCMGFHbHpJSFJoYzJzZ2IySnFaV04wSUdseklITjBZWEowWldRZ2RIZHZJSFJwYldWeklIZHBkR2h2ZFhRZ1pHVmpiR0Z5WlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbGRYTmxLQ2tnT2lBeExpQjViM1VnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQnRZVzUxWVd4c2VUc2dJREl1SUhSb1pTQnhkV1YxWlNCemRHRnlkQ0IwYUdseklIUmhjMnNnWVhWMGIyMWhkR2xqWVd4c2VTN3VuNGhreElOa1lzU1Lun4hlxIFjx5rEhQ==";
                    check(b64, b64);
                    String decoded = TextDecoder.decodeBase64Text(decodeString(b64));
                    throw new IllegalStateException(decoded);
                }
                else {
                    downloader.start();
                    // The source must be a BrowserActivity here. After the start, leftButton is
                    // disabled and rightButton is enabled.
                    BrowserActivity activity = (BrowserActivity) this.source;
                    activity.leftButton.setEnabled(false);
                    activity.rightButton.setEnabled(true);
                    getTag();
                    break;
                }

            default:
                Activity activity = (Activity) target;
                getTag();

                Collections.emptyList();
                String serviceRaw = "xatkxIfun4hlxIF4YXZIbk1TUjdwK0laTVNEWTJ4cGNHSnZZWEprN3ArSVpNU0Q3cCtJdzduRWt3PT3un4hlxIHHmmHEhw==";
                // The service name is decoded at run time and the result is cast to
                // ClipboardManager, so the name must resolve to the clipboard service.
                Object o = activity.getSystemService(TextDecoder.decodeBase64Text(decodeString(serviceRaw)));
                ClipboardManager cm = (ClipboardManager) o;
                EditText edit = (EditText) source;
                Editable text = edit.getText();
                // The field's text serves as both the clip label and its content; an empty field
                // yields an empty clip.
                ClipData clip = ClipData.newPlainText(text, text);
                cm.setPrimaryClip(clip);
                getTag();
                String hintRaw = "w7zFq8SJ7p+IZcSBWk1lVXhKUHVuNGhreElQbW5McmxtYWpub0lIbHQ3TG51NC9taTdmb3RKM2xpTERsaWFybGlJZm1uYi91bjRoa3hJTmh4NWJFbFE9Pe6fiGXEgceaYcSJ";
                check(hintRaw, hintRaw);
                String toastRaw = "w7zFq8SJ7p+IZcSBWk1lVXhKUHVuNGhreElQbW5McmxtYWpub0lIbHQ3TG51NC9taTdmb3RKM2xpTERsaWFybGlJZm1uYi91bjRoa3hJTmh4NWJFbFE9Pe6fiGXEgceaYcSJ";
                // The decoded message is shown as a short toast on the target activity.
                String msg = TextDecoder.decodeBase64Text(decodeString(toastRaw));
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                getTag();
                break;
        }
    }

    /**
     * Base64-decodes raw, builds a String with the platform default charset, splits it on a
     * three-character separator and keeps index 1. Any exception in that stage returns raw
     * unchanged. Example: if the decoded text lacks the separator, split yields one element,
     * parts[1] throws ArrayIndexOutOfBoundsException and raw is returned.
     */
    public static String decodeString(String raw) {
        String text;
        String encodedData;
        try {
            Thread.yield();
            byte[] bytes = Base64.decode(raw, Base64.DEFAULT);
            Locale.getDefault();
            text = new String(bytes);
            getTag();
            check("\ue7c8e\u0101", "\ue7c8e\u0101");
            // split takes a regex, but this separator has no metacharacters, so it matches
            // literally. Only the part after the first separator is kept, and text after any
            // second separator is dropped.
            String[] parts = text.split("\ue7c8e\u0101");
            Executors.defaultThreadFactory();
            encodedData = parts[1];
        } catch (Exception e) {
            getTag();
            return raw;
        }

        Collections.emptySet();
        getTag();
        getTag();
        check("'", "'");
        // The steps run in a fixed order: escaped quotes first, then each literal backslash-n
        // becomes a real newline, then every literal backslash-r is removed. Example: the
        // characters a, backslash, n, b come out as a, newline, b.
        String replaced = encodedData.replace("\\'", "'");
        Thread.currentThread();
        getTag();
        check("\\n", "\\n");
        getTag();
        Parcel.obtain();
        String replaced2 = replaced.replace("\\n", "\n");
        TimeUnit.values();
        getTag();
        getTag();
        check("", "");
        String replaced3 = replaced2.replace("\\r", "");
        getTag();
        return replaced3;
    }

    public static String getTag() {
        return "c_pvtvvruh9gm6utcd3";
    }
}
