/*
 * Plays an item's recorded voice in the edit screen and lets the user delete it or record again.
 * The ItemDetail argument supplies the voice url and length; the first play request downloads the
 * audio through AudioDownloader with a VoiceDownloadCallback. A MediaPlayer is built from
 * voicePath in onResume and released in onPause, while the idle, prepared, pendingPlay and
 * downloading flags decide whether the button shows the duration or the playing state and whether
 * play starts once ready. Deleting goes through a confirm dialog whose positive button calls
 * dispatchRecordDeleted.
 */
package com.cynelia.activity.edititem;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.additem.VoiceActionListener;
import com.cynelia.audio.ProximityWatcher;
import com.cynelia.audio.SpeakerController;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.image.AudioDownloader;

import java.io.FileInputStream;
import java.io.IOException;

public class LoadVoiceFragment extends Fragment implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	public static final String errorMessage = "音频下载失败";
	private ItemDetail itemDetail;
	private Context context;
	private Button playButton;
	private TextView durationText;
	private View progressView;
	MediaPlayer player;
	/**
	 * Started in onCreate with a VoicePlaybackListener and stopped in onDestroy, so it runs for
	 * the fragment's whole life.
	 */
	private ProximityWatcher recorder;
	/**
	 * Set by onPrepared and cleared in onPause and onPrepareFailed; start, pause and seekTo are
	 * only called on the player while it is true.
	 */
	private boolean prepared = false;
	/**
	 * Replaced in onCreate by itemVoiceLength and shown with a trailing " mark, so 60 reads 60".
	 */
	private int duration = 60;
	/**
	 * Records that the user asked to play; onPrepared starts playback only while it is still set,
	 * and stopping, completion or a failed prepare clear it.
	 */
	private boolean pendingPlay = false;
	boolean paused = false;
	/**
	 * True while the button shows the duration; a play click sets it false, and the next click
	 * returns to the duration state through showDurationState.
	 */
	private boolean idle = true;
	VoiceActionListener callback;
	/**
	 * While null, onResume builds no player and a play click starts a download instead.
	 */
	String voicePath;
	SpeakerController cache;
	/**
	 * While set, startPlay returns early, so repeated clicks do not start a second download.
	 */
	boolean downloading = false;
	boolean stopped = false;

	/**
	 * Static helper that clears the given fragment's downloading flag.
	 */
	static void resetDownloading(LoadVoiceFragment fragment, boolean flag) {
		fragment.downloading = false;
	}

	public final void setCallback(VoiceActionListener callback) {
		this.callback = callback;
	}

	public final String getVoicePath() {
		return this.voicePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must hold a serializable ItemDetail under "ItemDetail"; without arguments,
		// bundle is null and this throws NullPointerException.
		this.itemDetail = ((ItemDetail) bundle.getSerializable("ItemDetail"));
		this.duration = this.itemDetail.itemVoiceLength;
		this.context = getActivity();
		this.cache = new SpeakerController(this.context);
		this.recorder = new ProximityWatcher();
		this.recorder.startWatching(this.context, new VoicePlaybackListener(
				this));
	}

	@Override
	public void onDestroy() {
		this.recorder.stopWatching();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voice, null);

		this.playButton = (Button) view.findViewById(R.id.play_button);
		this.playButton.setOnClickListener(this);
		this.durationText = (TextView) view.findViewById(R.id.duration_text);
		this.progressView = view.findViewById(R.id.progress_view);
		// Both ids are handled in onClick: the first opens the delete dialog, the second asks the
		// callback to record.
		view.findViewById(2131099772).setOnClickListener(this);
		view.findViewById(2131099768).setOnClickListener(this);

		// The view starts in the idle state with the duration label visible.
		showDurationState();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilds the player released in onPause, but only once a voice file is known.
		if (this.voicePath != null) {
			preparePlayer();

		}

		this.paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// The player is released whenever the fragment leaves the foreground, and prepared is
		// cleared so no later click calls into a released player.
		if (this.player != null) {
			this.player.stop();
			this.player.reset();
			this.player.release();
			this.player = null;
		}
		this.prepared = false;

		this.paused = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131099768:
			if (callback != null) {
				callback.onRecord();
			}
			break;
		case R.id.play_button:
			// First click: show the progress view and start or queue playback.
			if (this.idle) {
				this.idle = false;
				this.playButton.setBackgroundResource(2130837590);
				this.progressView.setVisibility(View.VISIBLE);
				this.durationText.setVisibility(View.INVISIBLE);

				startPlay();
			} else {
				showDurationState();

				this.pendingPlay = false;
				if (this.prepared) {
					this.player.pause();
					this.player.seekTo(0);
				}
			}
			break;
		case 2131099772:
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setMessage("确定删除录音？")
					.setNegativeButton("取消", new VoiceCancelListener(this))
					.setPositiveButton("确定",
							new DeleteRecordConfirmListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		this.prepared = true;
		// Playback starts here only if a play request is still waiting from before preparation
		// finished.
		if (this.pendingPlay) {
			startPlay();
		}

		logMessage("Player ready, duraton: " + this.duration);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Back to the idle duration label, so the next click plays from the beginning.
		this.pendingPlay = false;
		showDurationState();
	}

	private void downloadVoice() {
		this.downloading = true;
		AudioDownloader.download(this.itemDetail.itemVoiceUrl,
				new VoiceDownloadCallback(this));
	}

	/**
	 * Builds a player from voicePath through its file descriptor; the stream may be closed once
	 * setDataSource returns. prepare() runs synchronously, and any of the four exceptions caught
	 * below goes to onPrepareFailed.
	 */
	final void preparePlayer() {
		this.player = new MediaPlayer();
		try {
			FileInputStream fis = new FileInputStream(this.voicePath);
			try {
				this.player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}

			this.player.prepare();
			this.player.setOnPreparedListener(this);
			this.player.setOnCompletionListener(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPrepareFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			onPrepareFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPrepareFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onPrepareFailed();
		}
	}

	/**
	 * Discards the player and clears the pending request so the button returns to the duration
	 * label.
	 */
	private void onPrepareFailed() {
		this.player.release();
		this.player = null;
		this.prepared = false;
		this.pendingPlay = false;
		showDurationState();
	}

	/**
	 * Same teardown as onPause, but leaves the prepared and paused flags unchanged.
	 */
	private void releasePlayer() {
		if (this.player != null) {
			this.player.stop();
			this.player.reset();
			this.player.release();
			this.player = null;
		}
	}

	/**
	 * Builds the same delete confirmation as the delete case in onClick.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage("确定删除录音？")
				.setNegativeButton("取消", new VoiceCancelListener(this))
				.setPositiveButton("确定", new DeleteRecordConfirmListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same toggle as the play-button case in onClick.
	 */
	private void togglePlay() {
		if (this.idle) {
			this.idle = false;
			this.playButton.setBackgroundResource(2130837590);
			this.progressView.setVisibility(View.VISIBLE);
			this.durationText.setVisibility(View.INVISIBLE);

			startPlay();
		} else {
			showDurationState();

			this.pendingPlay = false;
			if (this.prepared) {
				this.player.pause();
				this.player.seekTo(0);
			}
		}
	}

	/**
	 * Playing state: progress view shown, duration label hidden, idle cleared.
	 */
	private void showRecordingState() {
		this.idle = false;
		this.playButton.setBackgroundResource(2130837590);
		this.progressView.setVisibility(View.VISIBLE);
		this.durationText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Idle state: play background, duration label such as 60", progress view hidden.
	 */
	private void showDurationState() {
		this.idle = true;

		logMessage("Record length,mRecordDuration: " + this.duration);

		this.playButton.setBackgroundResource(2130837567);
		this.durationText.setText(new StringBuilder(String.valueOf(this.duration))
				.append("\"").toString());
		this.progressView.setVisibility(View.INVISIBLE);
		this.durationText.setVisibility(View.VISIBLE);
	}

	// plays the voice if ready, otherwise downloads it first
	private void startPlay() {
		// Set first so that a preparation already under way still ends in playback through
		// onPrepared.
		this.pendingPlay = true;

		// A download is in flight, so nothing more is done here.
		if (this.downloading)
			return;

		if (this.prepared) {
			this.player.start();
		} else if (this.voicePath == null) {
			this.downloading = true;
			AudioDownloader.download(this.itemDetail.itemVoiceUrl,
					new VoiceDownloadCallback(this));
			this.pendingPlay = true;
		}
	}

	/**
	 * Stops without releasing, rewinding to 0 so the next start plays from the beginning.
	 */
	private void pausePlay() {
		this.pendingPlay = false;
		if (this.prepared) {
			this.player.pause();
			this.player.seekTo(0);
		}
	}

	/**
	 * Static entry used by DeleteRecordConfirmListener to report the deletion; does nothing
	 * without a callback.
	 */
	static void dispatchRecordDeleted(LoadVoiceFragment fragment) {
		if (fragment.callback != null)
			fragment.callback.onDelete();
	}

	private void notifyRecordDeleted() {
		if (this.callback != null)
			this.callback.onDelete();
	}

	/**
	 * Asks the callback to record again, if one is set.
	 */
	private void notifyClose() {
		if (this.callback != null)
			this.callback.onRecord();
	}

	/**
	 * Drops its message, so every log call in this class has no effect.
	 */
	private static void logMessage(String message) {
	}
}
