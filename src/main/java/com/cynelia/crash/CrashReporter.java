package com.cynelia.crash;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Uncaught-exception handler of the process: a CrashLogWriter thread tells the user and appends
 * the stack trace to xjylog/crash-TIME.log on external storage, then the previous handler (or a
 * process kill) ends the app.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	/** Time the notice and the log writer get before the process ends. */
	private static final long NOTICE_TIME_MS = 3000;

	private static CrashReporter instance;

	private final Context context;
	private final Thread.UncaughtExceptionHandler previousHandler;

	private CrashReporter(Context context) {
		this.context = context.getApplicationContext();
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized void install(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
			Thread.setDefaultUncaughtExceptionHandler(instance);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		new File(Environment.getExternalStorageDirectory(), "xjylog").mkdirs();
		new CrashLogWriter(this, ex.toString() + "\n", ex.getStackTrace()).start();
		try {
			Thread.sleep(NOTICE_TIME_MS);
		} catch (InterruptedException e) {
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			// No platform handler to hand on to: report it as the JVM's own default would.
			ex.printStackTrace();
		}
	}

	/** Runs on the CrashLogWriter thread, which has prepared its Looper. */
	void showCrashNotice() {
		Toast.makeText(context, "很抱歉，程序出错了，即将退出", Toast.LENGTH_LONG).show();
	}
}
