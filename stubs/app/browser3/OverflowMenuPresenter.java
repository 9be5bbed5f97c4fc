// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.browser3;

import app.menu.MenuModel;

public class OverflowMenuPresenter {
	public MenuModel menu;
	public Object menuView;
	public OverflowPopup overflowPopup;
	public Object postedOpenRunnable;
}
