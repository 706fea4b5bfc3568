/*
 * Runnable that FileLoaderThread posts to the main looper; run hands its image bytes to
 * ChatWithoutItemActivity's sendImageBytes.
 */
package com.cynelia.chat;

final class FileBytesDelivery implements Runnable {

        final FileLoaderThread thread;
        private final byte[] bytes;

        FileBytesDelivery(FileLoaderThread thread, byte[] bytes) {
            this.thread = thread;
            this.bytes = bytes;
        }

        @Override
        public final void run() {
            thread.activity.sendImageBytes(bytes);
        }

    }
