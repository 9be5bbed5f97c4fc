// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.tasks;

import java.util.Set;

public class TaskTracker {
	public TaskTracker owner;
	public Object handler;
	public Set<Integer> activeIds;
}
