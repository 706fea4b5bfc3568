/*
 * Main-thread runnable that reports an ImageCompressThread failure as onImageReady(null, null),
 * and does nothing if the owner has no callback.
 */
package com.cynelia.camera;

final class CompressFailTask implements Runnable {
	final ImageCompressThread owner;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onImageReady(null, null);
	}

	 CompressFailTask(ImageCompressThread owner) {
		this.owner = owner;
	}
}
