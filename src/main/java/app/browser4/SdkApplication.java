package app.browser4;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class SdkApplication extends Application {

	public static final Handler mainHandler;

	public static int mainThreadId;

	public static Context appContext;

	// Set when a page reports its source (JsBridge / JsBridge2) and when a video goes full screen.
	public static boolean enabled;

	// True while a page's view is shown full screen; the back key leaves it.
	public static boolean ready;

	static {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		mainThreadId = Process.myTid();
		appContext = this;
	}
}
