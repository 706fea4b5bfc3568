/*
 * Main-thread runnable that ImageCompressThread posts before its work, calling the owner's
 * callback onFinished if one is set.
 */
package com.cynelia.camera;

final class StartCallbackTask implements Runnable {
	final ImageCompressThread owner;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onFinished();
	}

	StartCallbackTask(ImageCompressThread owner) {
		this.owner = owner;
	}
}
