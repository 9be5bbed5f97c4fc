// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.menu;

public class MenuModel {
	public MenuModelCallback callback;
}
