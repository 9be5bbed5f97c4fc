/*
 * A text watcher for the address field that acts only after each change, once the final text is
 * known. The other two callbacks do nothing.
 */
package app.browser3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.browser4.BrowserActivity;

// The search button shows only while the address field has text.
public final class UrlTextWatcher implements TextWatcher {
    public final BrowserActivity activity;
    public final int mode;

    public UrlTextWatcher(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reading s.length() after the edit means that deleting the last character, say from "a"
        // to "", yields 0. That hides the button with GONE, so it takes up no space.
        activity.searchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
