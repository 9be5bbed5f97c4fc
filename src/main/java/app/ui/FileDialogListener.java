/*
 * Dismisses the dialog on any button. Only in mode 1 does it open the task's payload File, in a
 * viewer chosen by MIME type and started from the task's target as a Context.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.browser3.DispatchTask;

// The saved-file dialog: 1 opens the file, 0 closes.
public final class FileDialogListener implements DialogInterface.OnClickListener {

	public final DispatchTask task;
	public final int mode;

	public FileDialogListener(DispatchTask task, int mode) {
		this.task = task;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (mode != 1) {
			return;
		}
		File file = (File) task.payload;
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no viewer can be started, the message is only logged.
		try {
			((Context) task.target).startActivity(intent);
		} catch (Exception e) {
			Log.e("==", String.valueOf(e.getMessage()));
		}
	}
}
