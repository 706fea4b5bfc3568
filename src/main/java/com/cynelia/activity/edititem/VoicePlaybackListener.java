/*
 * Pauses and resumes the fragment's player on proximity events. onNear pauses the player and sets
 * stopped; onFar resumes the player only if stopped is set. Checking the flag first means repeated
 * events of the same kind start or pause the player only once.
 */
package com.cynelia.activity.edititem;

import com.cynelia.audio.ProximityListener;

final class VoicePlaybackListener
  implements ProximityListener
{
  final LoadVoiceFragment fragment;

  VoicePlaybackListener(LoadVoiceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onFar()
  {
    if (this.fragment.stopped)
    {
      this.fragment.stopped = false;
      this.fragment.player.start();
    }
  }

  @Override
  public final void onNear()
  {
    if (!this.fragment.stopped)
    {
      this.fragment.stopped = true;
      this.fragment.player.pause();
    }
  }
}
