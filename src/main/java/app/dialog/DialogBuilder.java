/*
 * Collects dialog settings in a DialogParams, which callers fill through the public params field,
 * and create turns them into an AlertDialog. Each button and the item list is added only when its
 * text or items are set, so any part left unset is omitted.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import ip8f.nrci.R;

// Builds a dialog from its DialogParams.
public final class DialogBuilder {
	public final DialogParams params;

	public DialogBuilder(Context context) {
		params = new DialogParams(context);
	}

	// The negative button, with the cancel label.
	public void setCancelListener(DialogInterface.OnClickListener listener) {
		// The label is read from the context at the moment this is called.
		params.negativeText = params.context.getText(R.string.ai);
		params.negativeListener = listener;
	}

	public Dialog create() {
		DialogParams p = params;
		AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
				.setTitle(p.title)
				.setMessage(p.message)
				.setOnCancelListener(p.cancelListener);
		if (p.positiveText != null) {
			builder.setPositiveButton(p.positiveText, p.positiveListener);
		}
		if (p.negativeText != null) {
			builder.setNegativeButton(p.negativeText, p.negativeListener);
		}
		if (p.items != null) {
			builder.setItems(p.items, p.itemListener);
		}
		// Each call builds a new dialog without showing it, so the caller must call show.
		return builder.create();
	}
}
