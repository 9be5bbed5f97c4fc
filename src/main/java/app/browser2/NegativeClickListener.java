package app.browser2;

import android.content.DialogInterface;

// Closes the notice dialog; when the notice may not be dismissed, the app exits.
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NegativeClickListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!cancelable) {
            System.exit(0);
        }
    }
}
