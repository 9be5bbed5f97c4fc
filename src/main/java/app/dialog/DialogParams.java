/*
 * A plain holder of dialog parts. Only context is fixed at construction, and every other field
 * starts null. DialogBuilder.create skips whichever positive, negative and item parts remain null.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

// What a DialogBuilder shows.
public final class DialogParams {
	public final Context context;
	public CharSequence title;
	public CharSequence message;
	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;
	public CharSequence negativeText;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnCancelListener cancelListener;
	public CharSequence[] items;
	public DialogInterface.OnClickListener itemListener;

	public DialogParams(Context context) {
		this.context = context;
	}
}
