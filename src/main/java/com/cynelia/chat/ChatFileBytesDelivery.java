/*
 * Runnable that carries image bytes from ChatFileLoaderThread to the main looper, where run hands
 * them to the loader's activity through sendImageBytes.
 */
package com.cynelia.chat;

final class ChatFileBytesDelivery implements Runnable {

        final ChatFileLoaderThread loaderThread;
        private final byte[] bytes;

        ChatFileBytesDelivery(ChatFileLoaderThread loaderThread, byte[] bytes) {
            this.loaderThread = loaderThread;
            this.bytes = bytes;
        }

        @Override
        public final void run() {
            loaderThread.activity.sendImageBytes(bytes);
        }

    }
