/*
 * Updates the summary top fragment as voice playback runs. A stop and a load failure both end
 * playback through stopVoicePlaying, and progress updates the length label.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.audio.PlaybackCallback;

/**
 * @description 详情摘要顶部语音播放监听器
 */
final class SummaryPriceListener implements PlaybackCallback {
	/** 详情摘要顶部Fragment */
	final SummaryTopFragment fragment;
	
	/** 播放进度显示格式 */
	private final String pattern = "%s\"/%s\"";

	/**
	 * Default Constructor for SummaryPriceListener
	 * 
	 * @param summaryTopFragment
	 */
	SummaryPriceListener(SummaryTopFragment summaryTopFragment) {
		fragment = summaryTopFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.audio.PlaybackCallback#onStopped()
	 */
	@Override
	public final void onStopped() {
		// Each callback checks destroyed first, so a callback that arrives after teardown leaves
		// the views alone.
		if (!fragment.destroyed) {
			fragment.stopVoicePlaying();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.audio.PlaybackCallback#onLoadFailed()
	 */
	@Override
	public final void onLoadFailed() {
		if (!fragment.destroyed) {
			fragment.stopVoicePlaying();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cynelia.audio.PlaybackCallback#onProgress(int, int)
	 */
	@Override
	public final void onProgress(int progress, int duration) {
		// Milliseconds become whole seconds by integer division, so progress 12500 of 30000 shows
		// as 12"/30".
		if (!fragment.destroyed) {
			fragment.voiceLengthText
					.setText(String
							.format(pattern,
									progress / 1000,
									duration / 1000));
		}
	}
}
