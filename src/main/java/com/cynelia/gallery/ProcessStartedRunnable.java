/*
 * Main-thread runnable that calls onProcessingStarted on the thread's callback when one is set.
 */
package com.cynelia.gallery;

final class ProcessStartedRunnable implements Runnable {

	final ImageProcessThread thread;
	ProcessStartedRunnable(ImageProcessThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		if (this.thread.callback != null) {
			this.thread.callback.onProcessingStarted();
		}
	}
};
