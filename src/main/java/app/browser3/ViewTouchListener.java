/*
 * A touch listener for an editable view. The activity is used here only to fetch the input method
 * service.
 */
package app.browser3;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.browser4.BrowserActivity;

// Touching the field asks for focus and shows the keyboard.
public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BrowserActivity activity;

    public ViewTouchListener(int mode, BrowserActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        // Returning false leaves the event unconsumed, so the view still handles the touch itself,
        // for example to place the cursor.
        return false;
    }
}
