package app.share;

import android.view.KeyEvent;
import android.view.View;

import app.browser4.BrowserActivity;

// Enter in the address field loads what it holds, as the search button does.
public final class EnterKeyListener implements View.OnKeyListener {

	public final BrowserActivity activity;

	public EnterKeyListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			new ActionClickListener(activity, 7).onClick(v);
		}
		return true;
	}
}
