// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.compat;

import java.lang.reflect.Method;

public final class ActivityRestarter {
	public static Method performStopWithReason;
	public static Method performStop;
}
