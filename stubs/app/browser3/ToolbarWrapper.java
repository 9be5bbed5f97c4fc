// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.browser3;

import android.view.View;
import android.view.Window;

public class ToolbarWrapper {
	public View toolbar;
	public CharSequence title;
	public Window.Callback windowCallback;
	public boolean menuReady;
}
