package app.files;

import android.content.Context;

import java.io.File;

import app.browser3.DispatchTask;
import app.browser4.SdkApplication;

// Offers a saved file to be opened (DispatchTask 12) on the UI thread.
public final class FileOpener {

	public static int mode = 0;

	public static void open(Context context, File file) {
		SdkApplication.mainHandler.post(new DispatchTask(file, 12, context));
	}
}
