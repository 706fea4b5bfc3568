/*
 * Background thread that turns a picked file Uri into compressed image bytes for ChatActivity. run
 * resolves the Uri to a path and compresses the image at that path. It then posts a
 * ChatFileBytesDelivery to the main looper, so sending happens on the UI thread.
 */
package com.cynelia.chat;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.util.CommonUtils;

final class ChatFileLoaderThread extends Thread {

        final ChatActivity activity;
        private Uri uri;

        ChatFileLoaderThread(ChatActivity activity, Uri uri) {
            this.activity = activity;
            this.uri = uri;
        }

        @Override
        public final void run() {
            String path = activity.loadFileUri(uri);
            if (path != null) {
                byte[] bytes = activity.compressImage(path);
                if (bytes != null) {
                    // A main-looper Handler is needed because this code runs off the UI thread.
                    // When compressImage returns null, nothing is posted and no toast is shown.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ChatFileBytesDelivery(this, bytes));
                }
            } else {
                // A null path shows a fixed toast through the UI-thread helper instead.
                CommonUtils.showToastOnUiThread(activity.getContext(), "文件路径不正确");
            }
        }

        private void loadFile() {
            String path = activity.loadFileUri(uri);
            if (path != null) {
                byte[] bytes = activity.compressImage(path);
                if (bytes != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ChatFileBytesDelivery(this, bytes));
                }
            } else {
                CommonUtils.showToastOnUiThread(activity.getContext(), "文件路径不正确");
            }
        }

    }
