/*
 * Callers fill the public fields, then call show(). Each call builds a fresh AlertDialog with
 * right as the positive button and left as the negative one.
 */
package app.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// A page or app prompt: title, message, the right (confirm) and left (cancel) buttons.
public final class PromptDialog {

	public final Context context;
	public String title;
	public String message;
	public String rightText;
	public DialogInterface.OnClickListener rightListener;
	public String leftText;
	public DialogInterface.OnClickListener leftListener;

	public PromptDialog(Context context) {
		this.context = context;
	}

	public void show() {
		// Not cancelable, so the back key and outside touches do nothing; only a button closes it.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(rightText, rightListener)
				.setNegativeButton(leftText, leftListener)
				.setCancelable(false)
				.show();
	}
}
