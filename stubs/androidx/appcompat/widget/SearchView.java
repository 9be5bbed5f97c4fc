// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class SearchView extends View {
	public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

	public SearchView(Context context) {
		super(context);
	}
}
