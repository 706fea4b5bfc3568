/*
 * Main-thread runnable that reports a LoadImageThread failure as onImageReady(null, null) when the
 * owner has a callback.
 */
package com.cynelia.camera;

final class LoadFailTask implements Runnable {
	final LoadImageThread owner;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onImageReady(null, null);
	}

	 LoadFailTask(LoadImageThread owner) {
		this.owner = owner;
	}
}
