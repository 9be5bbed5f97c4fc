// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.browser3;

import android.view.View;

public abstract class OverflowPopup {
	public View anchorView;

	public abstract boolean isShowing();

	public abstract void showPopup(int x, int y, boolean useOffsets, boolean showTitle);
}
