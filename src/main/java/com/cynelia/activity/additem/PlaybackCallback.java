/*
 * Proximity callback for VoiceFragment that switches audio routing: near selects the earpiece and
 * far selects the speaker.
 */
package com.cynelia.activity.additem;

import com.cynelia.audio.ProximityListener;

final class PlaybackCallback implements ProximityListener {
    final VoiceFragment fragment;

    PlaybackCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNear() {
        // helperStarted holds the current route, so repeated near or far readings switch only
        // once.
        if (fragment.helperStarted == false) {
            fragment.helperStarted = true;
            fragment.recorderHelper.enableEarpiece();
        }
    }

    @Override
    public final void onFar() {
        if (fragment.helperStarted == true) {
            fragment.helperStarted = false;
            fragment.recorderHelper.enableSpeaker();
        }
    }
}
