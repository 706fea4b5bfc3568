/*
 * Background thread that turns a picked file Uri into image bytes for ChatWithoutItemActivity. run
 * resolves the Uri to a path and calls decodeScaledImage on it. It then posts a FileBytesDelivery
 * to the main looper, so the send runs on the UI thread.
 */
package com.cynelia.chat;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.util.CommonUtils;

final class FileLoaderThread extends Thread {

        final ChatWithoutItemActivity activity;
        private Uri uri;

        FileLoaderThread(ChatWithoutItemActivity activity, Uri uri) {
            this.activity = activity;
            this.uri = uri;
        }

        @Override
        public final void run() {
            String path = activity.loadFileUri(uri);
            if (path != null) {
                byte[] bytes = activity.decodeScaledImage(path);
                if (bytes != null) {
                    // The main-looper Handler moves delivery off this worker thread. When
                    // decodeScaledImage returns null, nothing is posted and no toast appears.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new FileBytesDelivery(this, bytes));
                }
            } else {
                // A null path shows a fixed toast through the UI-thread helper instead.
                CommonUtils.showToastOnUiThread(activity.getContext(), "文件路径不正确");
            }
        }

        private void loadFile() {
            String path = activity.loadFileUri(uri);
            if (path != null) {
                byte[] bytes = activity.decodeScaledImage(path);
                if (bytes != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new FileBytesDelivery(this, bytes));
                }
            } else {
                CommonUtils.showToastOnUiThread(activity.getContext(), "文件路径不正确");
            }
        }

    }
