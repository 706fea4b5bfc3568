/*
 * Moves each timer tick onto AudioPlayer's handler; seekLimit is the duration at creation minus
 * 150 ms, so a 4000 ms clip gives 3850.
 */
package com.cynelia.audio;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {
	
	final AudioPlayer owner;
	int seekLimit = 0;
	
	public ProgressTask(AudioPlayer player) {
		this.owner =  player;
		this.seekLimit = owner.player.getDuration() - 150;
	}

	@Override
	public final void run() {
		owner.handler.post(new ProgressPoster((this)));
	}
}
