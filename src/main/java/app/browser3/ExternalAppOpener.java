package app.browser3;

import app.browser4.BrowserActivity;
import app.dialog.BrowserBridge;
import app.share.DownloadHandler;

// A download address the app does not take is handed to another app: 10 from the X5 view, 11 from the system view.
public final class ExternalAppOpener implements Runnable {

    public final int id;
    public final DispatchTask task;

    public ExternalAppOpener(int id, DispatchTask task) {
        this.id = id;
        this.task = task;
    }

    @Override
    public final void run() {
        BrowserActivity activity = id == 10 ? ((BrowserBridge) task.payload).activity : ((DownloadHandler) task.payload).activity;
        BrowserActivity.openWithExternalApp(activity, (String) task.target);
    }
}
