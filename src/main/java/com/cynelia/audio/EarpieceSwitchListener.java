/*
 * Routes an AudioPlayer's output to the earpiece on near readings and back to the speaker on far
 * ones; earpieceMode makes repeated readings change nothing.
 */
package com.cynelia.audio;

final class EarpieceSwitchListener implements ProximityListener {
	
	final AudioPlayer player;
	
	EarpieceSwitchListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onNear() {
		if (!player.earpieceMode) {
			 player.earpieceMode = true;
			 player.speakerController.enableEarpiece();
		}
	}

	@Override
	public final void onFar() {
		if (player.earpieceMode) {
			 player.earpieceMode = false;
			 player.speakerController.enableSpeaker();
		}
	}
}
