/*
 * Static helpers. checkPermission asks the context about this process's pid and uid and returns a
 * PackageManager grant constant. requestPermissions issues a runtime request.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

// Runtime permissions; requests use code 1 (see BrowserActivity.onRequestPermissionsResult).
public final class PermissionHelper {

	public static int checkPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	public static void requestPermissions(Activity activity, String[] permissions) {
		// Before Android 6.0, permissions are granted at install, so nothing is requested and no
		// result callback follows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.requestPermissions(permissions, 1);
		}
	}
}
