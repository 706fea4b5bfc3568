/*
 * Switches audio routing through AudioManager: enableEarpiece turns the speakerphone off and sets
 * in-call mode, while enableSpeaker only turns the speakerphone back on and leaves the mode as it
 * is.
 */
package com.cynelia.audio;

import android.content.Context;
import android.media.AudioManager;

public final class SpeakerController {
	
	private AudioManager audioManager;

	public SpeakerController (Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public final void enableEarpiece() {
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}
	
	public final void enableSpeaker() {
		audioManager.setSpeakerphoneOn(true);
	}
}
