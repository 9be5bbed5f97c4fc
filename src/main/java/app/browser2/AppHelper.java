/*
 * Static helpers for the browser screens: a lazily created settings map filled by putSetting, and
 * a Base64-and-split text decoder whose output goes through TextDecoder.decode to build two string
 * tables when the class loads. There is also a message helper that uses either the activity's UI
 * thread or a direct Toast, and a routine that wires the three overlay buttons of a
 * BrowserActivity. The tables are built during static initialisation, so decodeString and
 * TextDecoder must work before anything else in the class is used. The settings map and retryCount
 * are public mutable statics shared by every caller.
 */
package app.browser2;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.browser3.ClickActionListener;
import app.browser3.DispatchTask;
import app.browser4.BrowserActivity;
import app.browser4.TextDecoder;
import app.share.OverlayClickListener;

public abstract class AppHelper {
    /**
     * Built once at class load; each entry passes through decodeString and then
     * TextDecoder.decode, so an exception escaping TextDecoder.decode here fails class
     * initialisation.
     */
    public static final String[] primaryStrings = new String[] {
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString(""))};

    /**
     * Eighteen entries decoded the same two-stage way as primaryStrings, in declaration order at
     * class load.
     */
    public static final String[] secondaryStrings = new String[] {
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString("")),
            TextDecoder.decode(decodeString(""))};

   // Stores the value once per key; for "name=value" input only the value is kept, without quotes and ']'.
   public static void putSetting(String key, String value) {
        // The map is created on first use, so other code must not assume settings is non-null
        // before the first putSetting call.
        if (settings == null) {
            settings = new HashMap<>();
        }
        // An existing key is never overwritten, even by a null or different value; the first
        // stored value wins.
        if (settings.containsKey(key)) {
            getKey();
            return;
        }
        if (value != null) {
            getKey();
            beforeReplace("=", "=");
            if (value.contains("=")) {
                // With limit -1 trailing empty parts are kept, so "a=" gives two parts and stores
                // an empty value; for "a=b=c" only "b" is kept.
                String[] parts = value.split("=", -1);
                if (parts != null && parts.length >= 2) {
                    getKey();
                    beforeReplace("\"", "\"");
                    getKey();
                    beforeReplace("", "");
                    getKey();
                    beforeReplace("]", "]");
                    // Example: key="x"] splits into key and "x"], and stripping the quotes and ']'
                    // stores x.
                    value = parts[1].replace("\"", "").replace("]", "");
                    settings.put(key, value);
                }
            } else {
                settings.put(key, value);
            }
        } else {
            // A null value is stored as-is, which HashMap allows, and it still blocks later writes
            // to that key.
            settings.put(key, value);
        }
        getKey();
    }

    public static int retryCount = 0;
    /**
     * Raw map from key to the stripped value; null until putSetting first runs.
     */
    public static HashMap settings = null;

    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeString(String source) {
        String decodedString = "";
        try {
            SystemClock.uptimeMillis();
            // Flag 0 selects the default Base64 alphabet; malformed input throws
            // IllegalArgumentException, which the catch turns into returning the raw source.
            byte[] decodeValue = Base64.decode(source, 0);
            // Bytes become text with the platform default charset.
            decodedString = new String(decodeValue);
            getKey();
            beforeReplace("", "");

            // Splitting on an empty pattern yields one element per character, so arr[1] is the
            // second character; shorter text throws and goes to the catch.
            String[] arr = decodedString.split("");
            Parcel.obtain();
            getKey();
            beforeReplace("\\'", "\\'");
            getKey();
            System.nanoTime();
            // Literal backslash-quote pairs become plain quotes.
            source = arr[1].replace("\\'", "'");
            SystemClock.uptimeMillis();
            getKey();
            getKey();
            beforeReplace("\n", "\n");

            // Replacing the empty string inserts a newline before every character and after the
            // last, so "ab" becomes "\na\nb\n".
            source = source.replace("", "\n");
            getKey();
            ViewConfiguration.getPressedStateDuration();
            getKey();
            beforeReplace("", "");

            source = source.replace("", "");
            TimeUnit.values();

        } catch (Exception e) {
            getKey();
            return source;
        }

        getKey();
        return source;
    }

    public static void showMessage(Context context, String message) {
        // From an Activity the message is posted to its UI thread through DispatchTask with code
        // 13; other contexts show a long Toast at once, so callers must be on a thread that has a
        // Looper.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new DispatchTask(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        getKey();
    }

    /**
     * The context must be a BrowserActivity or the first cast throws ClassCastException. The left
     * button's listener, built with url and mode 2, is set before performClick, which invokes it
     * synchronously; only afterwards do the middle and right buttons get OverlayClickListener with
     * modes 1 and 2.
     */
    public static void bindControls(final Context context, final String url) {
        ((BrowserActivity) context).overlayView.setVisibility(View.VISIBLE);

        ((BrowserActivity) context).leftButton.setOnClickListener(new ClickActionListener((BrowserActivity) context, url, 2));
        ((BrowserActivity) context).leftButton.performClick();

        ((BrowserActivity)context).middleButton.setOnClickListener(new OverlayClickListener((BrowserActivity) context, 1));

        ((BrowserActivity)context).rightButton.setOnClickListener(new OverlayClickListener((BrowserActivity) context, 2));
        getKey();
    }

    public static void beforeReplace(String target, String replacement) {}

    public static String getKey() {
        return "";
    }
}
