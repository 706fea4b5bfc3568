/*
 * Receives the voice download result for LoadVoiceFragment. It always clears the downloading flag
 * first. Unless the fragment is paused, it then stores the path and prepares the player, or shows
 * a toast when the path is null.
 */
package com.cynelia.activity.edititem;

import com.cynelia.image.DownloadCallback;
import com.cynelia.util.CommonUtils;

final class VoiceDownloadCallback
  implements DownloadCallback
{
  final LoadVoiceFragment fragment;

  VoiceDownloadCallback(LoadVoiceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onDownloaded(String path)
  {
    LoadVoiceFragment.resetDownloading(this.fragment, false);
    if (!this.fragment.paused)
    {
      if (path != null)
      {
        this.fragment.voicePath = path;
        this.fragment.preparePlayer();
      }
      else
      {
        CommonUtils.showShortToast(this.fragment.getActivity(), "音频下载失败");
      }
    }
  }
}
