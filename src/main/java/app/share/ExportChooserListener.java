/*
 * Runs one dialog button's action, chosen by the mode fixed at construction. The which index is
 * read only in mode 3. Modes 1, 4 and any unlisted value just dismiss the dialog.
 */
package app.share;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser4.BrowserActivity;
import app.compat.PermissionHelper;

/**
 * Dialog buttons of the activity, by mode: 0 opens the all-files access settings, 1 closes, 2 asks for the
 * storage permission, 3 the upload chooser's items (camera, files, cancel), 4 stays, 5 exits.
 */
public final class ExportChooserListener implements DialogInterface.OnClickListener {

	public final BrowserActivity activity;
	public final int mode;

	public ExportChooserListener(BrowserActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BrowserActivity a = activity;
		switch (mode) {
			case 0:
				// The package: URI points the settings screen at this app's own entry.
				a.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
						Uri.parse("package:" + a.getPackageName())));
				break;
			case 2:
				PermissionHelper.requestPermissions(a, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
				break;
			case 3:
				if (which == 0) {
					// Inserting an empty row gives a MediaStore URI, which is kept on the
					// activity. The camera writes its photo there, and the chooser result later
					// hands that URI to the page.
					a.cameraImageUri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new ContentValues());
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, a.cameraImageUri);
					a.startActivityForResult(camera, 11);
				} else if (which == 1) {
					Intent files = new Intent(Intent.ACTION_GET_CONTENT);
					files.addCategory(Intent.CATEGORY_OPENABLE);
					files.setType("*/*");
					// Results come back through the activity's onActivityResult, under request
					// code 11 for the camera and 10000 for files.
					a.startActivityForResult(files, 10000);
				} else {
					a.cancelFileCallbacks();
				}
				break;
			case 5:
				a.finish();
				// finish() alone would leave the process running; System.exit(0) ends it right
				// after.
				System.exit(0);
				break;
			default:
				dialog.dismiss();
				break;
		}
	}
}
