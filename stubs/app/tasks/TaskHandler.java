// Stand-in (stubs/): library code that DispatchTask, ClickActionListener and TitleFocusListener reach in branches the app does not use; only the members they name, to compile.
package app.tasks;

public interface TaskHandler {
	void complete(Task task);
}
