/*
 * Runs on its own thread to report a crash. It prepares a Looper, asks the CrashReporter to show a
 * crash notice, and appends the message and stack frames to a new file under external storage
 * named by the current time in milliseconds. It then enters the loop, keeping the thread alive for
 * the notice.
 */
package com.cynelia.crash;

import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

final class CrashLogWriter extends Thread {
    final CrashReporter reporter;
    private final String message;
    private final StackTraceElement[] stackTrace;

    CrashLogWriter(CrashReporter reporter, String message, StackTraceElement[] stacks) {
        this.reporter = reporter;
        this.message = message;
        this.stackTrace = stacks;

    }

    @Override
    public final void run() {
        Looper.prepare();

        // 需要 Looper 的崩溃提示
        reporter.showCrashNotice();

        String xjylog = "xjylog/crash-" + System.currentTimeMillis() + ".log";
        File contentFile = new File(Environment.getExternalStorageDirectory(), xjylog);
        contentFile.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(contentFile, true)) {
            fos.write(message.getBytes());
            for (int i = 0; i < stackTrace.length; i++) {
                // Frames are written back to back after the message, with no separator between
                // them.
                fos.write(stackTrace[i].toString().getBytes());
            }
            fos.flush();
        } catch (Exception ex) {
            Log.e("CrashLogWriter", message, ex);
        }

        Looper.loop();

    }
}
