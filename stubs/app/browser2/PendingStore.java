// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.browser2;

import java.util.HashMap;
import java.util.LinkedList;

import androidx.fragment.app.u_2;
import app.events.Event;

public class PendingStore {
	public final Object pending = new HashMap();

	public PendingStore(int capacity) {
	}

	public static void deliver(LinkedList list, u_2 fragment) {
	}

	public Event poll() {
		return null;
	}
}
