/*
 * On AudioPlayer's handler thread, passes the player's current position and the task's seek limit
 * to the callback when both exist.
 */
package com.cynelia.audio;

final class ProgressPoster implements Runnable {
	
	final ProgressTask task;
	
	ProgressPoster (ProgressTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.owner.callback != null && task.owner.player != null)
			task.owner.callback.onProgress(task.owner.player.getCurrentPosition(), task.seekLimit);
	}
}
