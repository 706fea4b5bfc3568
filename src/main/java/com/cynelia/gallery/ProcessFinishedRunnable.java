/*
 * Main-thread runnable that delivers the worker's image and thumbnail lists to the thread's
 * callback, and does nothing when no callback is set.
 */
package com.cynelia.gallery;

import java.util.List;

final class ProcessFinishedRunnable implements Runnable {

	@SuppressWarnings("rawtypes")
    ProcessFinishedRunnable(ImageProcessThread thread, List images,
			List thumbnails) {
		this.thread = thread;
		this.images = images;
		this.thumbnails = thumbnails;
	}

	final ImageProcessThread thread;
	@SuppressWarnings("rawtypes")
    private final List images;
	@SuppressWarnings("rawtypes")
    private final List thumbnails;

	@Override
	public final void run() {
		// The callback is read when the runnable runs, not when it is built.
		if (this.thread.callback != null) {
			this.thread.callback.onProcessingFinished(images, thumbnails);
		}
	}
}
