/*
 * Listens for focus changes with two behaviours selected by an action code. Action 0 relays the
 * change to the SearchView's query-text focus listener, and any other value updates the browser's
 * URL field. When that field loses focus it shows the current page title, cut to 14 characters
 * plus "...", and hides the soft keyboard. When it gains focus while the active page has a URL, it
 * clears the field. decodeString mirrors the decoder in ClickActionListener but uses a different
 * separator.
 */
package app.browser3;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser4.BrowserActivity;
import app.browser4.TextDecoder;
import app.browser4.view.BrowserWebView;

public final class TitleFocusListener implements View.OnFocusChangeListener {

    public final KeyEvent.Callback host;
    public final int action;

    /**
     * The host must be a SearchView for action 0 and a BrowserActivity otherwise; a mismatch
     * throws a ClassCastException on the first focus change.
     */
    public TitleFocusListener(KeyEvent.Callback host, int action) {
        this.action = action;
        this.host = host;
        getTag();
    }

    /**
     * Base64-decodes s (flag 0 is DEFAULT), keeps the segment after the separator, unescapes
     * quotes and newlines and drops every literal backslash-r. Any failure, including a missing
     * separator, returns s unchanged.
     */
    public static String decodeString(String s) {
        String t;
        try {
            TimeUnit.values();
            String b64 = "a\u01d6\u010d";
            getTag();
            Collections.emptyList();
            t = new String(Base64.decode(s, 0)).split(b64)[1];
            SystemClock.uptimeMillis();
        } catch (Exception e) {
            getTag();
            return s;
        }
        Executors.defaultThreadFactory();
        getTag();
        check("\\'", "\\'");
        getTag();
        check("'", "'");
        String replaced = t.replace("\\'", "'");
        Looper.getMainLooper();
        getTag();
        check("\\n", "\\n");
        getTag();
        check("\n", "\n");
        String replaced2 = replaced.replace("\\n", "\n");
        getTag();
        ViewConfiguration.getLongPressTimeout();
        getTag();
        check("", "");
        String replaced3 = replaced2.replace("\\r", "");
        getTag();
        return replaced3;
    }

    public static String getTag() {
        return "o8v11k2y3cmkn";
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (action) {
            case 0:
                SearchView sv = (SearchView) host;
                // The SearchView's own registered listener receives the SearchView as the view
                // rather than v; nothing happens if none is set.
                View.OnFocusChangeListener outer = sv.mOnQueryTextFocusChangeListener;
                if (outer != null) {
                    outer.onFocusChange(sv, hasFocus);
                }
                getTag();
                break;

            default:
                BrowserActivity a = (BrowserActivity) this.host;
                ViewGroup currentView = a.currentView;
                // Without a current view, neither branch runs and the field is left untouched.
                if (currentView != null) {
                    if (!hasFocus) {
                        String src;
                        // The title comes from x5WebView when the current view is a
                        // BrowserWebView, and from systemWebView otherwise.
                        if (currentView instanceof BrowserWebView) {
                            src = a.x5WebView.getTitle();
                        } else {
                            src = a.systemWebView.getTitle();
                        }
                        String text;
                        TextView target = a.urlEditText;
                        int limit = 14;
                        // Example: a 20-character title becomes its first 14 characters plus
                        // "...", 17 in all; a null title, or one of 14 characters or fewer, is set
                        // as it is.
                        if (src == null || src.length() <= limit) {
                            text = src;
                        } else {
                            CharSequence cs = src.subSequence(0, limit);
                            getTag();
                            System.nanoTime();
                            String prefix = String.valueOf(cs);
                            text = prefix + "...";
                        }
                        target.setText(text);
                        String s1 = "x5rDvMSNYceWxI1ZY2VVeEl2dW40aGt4SU5wYm5CMWRGOXRaWFJvYjJUdW40aGt4SVBEdWNlVXhJcz1hx5bEjceYx5TEjw==";
                        getTag();
                        check(s1, s1);
                        // The decoded service name is cast to InputMethodManager, and the keyboard
                        // is hidden using the window token of the view that lost focus.
                        Object systemService = a.getSystemService(TextDecoder.decodeBase64Text(decodeString(s1)));
                        InputMethodManager imm = (InputMethodManager) systemService;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        // The field is cleared only when the active web view has a URL, so
                        // focusing it before any page loads keeps its existing text.
                        if (currentView instanceof BrowserWebView
                                ? a.x5WebView.getUrl() != null
                                : a.systemWebView.getUrl() != null) {
                            TextView target = a.urlEditText;
                            target.setText("");
                            String empty = "";
                            getTag();
                            check(empty, empty);
                        }
                    }
                }
                getTag();
                break;
        }
    }

    public static void check(String s, String s1) {
    }
}
