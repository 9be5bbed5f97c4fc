// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package menu;

import android.content.Context;

import com.android.internal.view.menu.ActionMenuItem;

public class ToolbarMenuItem extends ActionMenuItem {
	public ToolbarMenuItem(Context context, CharSequence title) {
		super(context, 0, android.R.id.home, 0, 0, title);
	}
}
