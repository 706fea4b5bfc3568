/*
 * Receives the downloaded file path for an AudioPlayer; unless playback was paused in the
 * meantime, a path prepares the player, while null shows the download error toast and reports
 * onLoadFailed.
 */
package com.cynelia.audio;

import com.cynelia.image.DownloadCallback;
import com.cynelia.util.CommonUtils;

final class DownloadResultHandler implements DownloadCallback {
	
	final AudioPlayer player;
	
	DownloadResultHandler(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onDownloaded(String result) {
		player.sourcePath = result;
		if (!player.paused) {
			if (result !=  null) {
				player.preparePlayer();
			}
			else {
				CommonUtils.showShortToast(player.context, AudioPlayer.DOWNLOAD_ERROR_TEXT);
				if (player.callback != null)
					player.callback.onLoadFailed();
			}
		}
	
		
	}

}
