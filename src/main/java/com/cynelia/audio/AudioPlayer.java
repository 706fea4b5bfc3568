/*
 * Plays one audio clip that is first downloaded from a URL to a local file path, and reports
 * progress, failures and stops through a PlaybackCallback. play() either starts the player or asks
 * AudioDownloader for the file; DownloadResultHandler then stores the path and calls
 * preparePlayer, and startPlayback calls start() only once prepared is true. While playing, a
 * Timer runs ProgressTask every 50 ms, and each run posts to the handler. A proximity watcher,
 * started in the constructor, switches output between earpiece and speaker until release().
 */
package com.cynelia.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.cynelia.image.AudioDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	
	 public static final String DOWNLOAD_ERROR_TEXT = "音频下载失败";
	 private final int progressIntervalMs = 50;
	 private Timer progressTimer;
	 private ProgressTask progressTask;
	 /**
	  * Null until preparePlayer runs and again after stopPlayback; ProgressPoster reads it on the
	  * handler thread and checks it for null.
	  */
	 MediaPlayer player;
	 String sourcePath;
	 /**
	  * Set by pause and cleared by play; DownloadResultHandler checks it, so a download that
	  * finishes after a pause does not prepare the player.
	  */
	 boolean paused = false;
	 private String url;
	 PlaybackCallback callback;
	 private boolean playRequested = false;
	 private boolean prepared = false;
	 private ProximityWatcher proximityWatcher;
	 /**
	  * Bound to the looper of the thread that constructs the player, so progress callbacks run on
	  * that thread.
	  */
	 Handler handler = new Handler();
	 boolean earpieceMode = false;
	 SpeakerController speakerController;
	 Context context;
	 
	 public AudioPlayer(Context context) {
		 this.context = context;
		 this.speakerController = new SpeakerController(this.context);
		 // The sensor stays registered from construction onward, not only while audio plays.
		 startProximityWatch();
	}

	 public AudioPlayer(Context context, String url) {
		 this(context);
		 this.url = url;
	 }

	 public final void setUrl(String url) {
		 this.url = url;
	 }

	 public final void reset() {
		 // Clearing the path makes the next play() download again from url; the current
		 // MediaPlayer is neither stopped nor released here.
		 sourcePath = null;
		 paused = false;
		 playRequested = false;
		 prepared = false;
	 }

	 public final void play() {
		 try {
			 playRequested = true;
			 paused = false;
			 if (sourcePath != null) {
				 startPlayback();
			 }
			 else {
				 requestAudioFile();
			 }
		 } catch (NullPointerException e) {
			 e.printStackTrace();
		 }
	 }

	 public final void pause() {
		 playRequested = false;
		 paused = true;
		 if (prepared) {
			 player.pause();
			 // Rewinding to 0 makes a later play() start the clip from the beginning.
			 player.seekTo(0);
		 }
		 cancelProgressTimer();
		 if (callback != null)
			 callback.onStopped(); 
	 }

	 private void refreshPlayer() {
		 if (sourcePath != null) {
			 preparePlayer();
			 startProximityWatch();
		 }
	 }

	 public final void release() {
		 this.stopPlayback();
		 if (proximityWatcher != null) {
			 proximityWatcher.stopWatching();
			 proximityWatcher = null;
		 }
	 }

	 private void startProximityWatch() {
		 if (proximityWatcher == null) {
			 proximityWatcher = new ProximityWatcher();
			 proximityWatcher.startWatching(context, new EarpieceSwitchListener((this)));
		 }
	 }

	 private void stopProximityWatch() {
		 if (proximityWatcher != null) {
			 proximityWatcher.stopWatching();
			 proximityWatcher = null;
		 }
	 }

	 private void pauseAndRewind() {
		 if (prepared) {
			 player.pause();
			 player.seekTo(0);
		 }
	 }

	 public final void stopPlayback() {
		 playRequested = false;
		 // With prepared false, the next startPlayback builds a new player from sourcePath instead
		 // of starting a released one.
		 prepared = false;
		 if (player != null) {
			 player.stop();
			 player.reset();
			 player.release();
			 player = null;
		 }
		 cancelProgressTimer();
		 if (callback != null)
			 callback.onStopped();
	 }

	 private void requestAudioFile() {
		 AudioDownloader.download(url, new DownloadResultHandler((this)));
	 }

	 @Override
	 public final void onCompletion(MediaPlayer player) {
		 cancelProgressTimer();
		 if (callback != null)
			 callback.onStopped();
	 }

	 @Override
	 public final void onPrepared(MediaPlayer player) {
		 prepared = true;
		 if (playRequested) {
			 startPlayback();
		 }
	 }

	 private void startPlayback() {
		 // If the player is not prepared yet, playRequested is set so that onPrepared starts
		 // playback once it runs.
		 if (prepared && player != null) {
			 player.start();
			 startProgressTimer();
		 }
		 else {
				 playRequested = true;
				 preparePlayer();
		 }
	 }

	 private void startProgressTimer() {
		 progressTimer = new Timer();
		 progressTask = new ProgressTask(this);
		 progressTimer.schedule(progressTask, 0L, (long)progressIntervalMs);
	 }

	 private void cancelProgressTimer() {
		 if (progressTask != null) {
			 progressTask.cancel();
			 progressTask = null;
		 }
		 if (progressTimer != null) {
			 progressTimer.cancel();
			 progressTimer = null;
		 }
	 }

	 final void preparePlayer() {
		 if (player != null) {
			 player.release();
		 }
		 player = new MediaPlayer();
		 try {
			 // The stream is closed in finally right after setDataSource; prepare() then runs
			 // synchronously, and the listeners are attached only after it returns.
			 FileInputStream inputStream = new FileInputStream(sourcePath);
			 try {
				 player.setDataSource(inputStream.getFD());
			 } finally {
				 inputStream.close();
			 }
			 player.prepare();
			 player.setOnPreparedListener(this);
			 player.setOnCompletionListener(this);
		 } catch (IllegalArgumentException e) {
			 e.printStackTrace();
		 } catch (SecurityException e) {
			 e.printStackTrace();
		 } catch (IllegalStateException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
	 }
	 
	 public final void setCallback(PlaybackCallback callback) {
		 this.callback = callback;
	 }
	 
}
