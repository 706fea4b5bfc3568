/*
 * Records microphone audio as MPEG-4 into a given file path and reports progress to a
 * RecordListener. start() prepares and starts a MediaRecorder, then schedules a RecordTickTask on
 * a java.util.Timer every 300 ms. Each tick posts runnables through the shared Handler, so tick
 * and finish callbacks run on the thread that created this object. When the elapsed time reaches
 * maxDurationMillis, a posted MaxDurationRunnable cancels recording and calls onFinished. The
 * recording flag guards start, cancel and stop, so repeated calls are ignored.
 */
package com.cynelia.activity.additem;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.cynelia.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioRecorder {
	private String outputPath;
	/**
	 * Defaults to 60 000 ms. RecordTickTask reads this on every tick, so a change made through
	 * setMaxDuration is checked on the next tick.
	 */
	long maxDurationMillis = 60 * 1000;
	private final long tickIntervalMillis = 300;
	private MediaRecorder recorder;
	RecordListener listener;
	long startTime;
	boolean recording = false;
	TimerTask timerTask;
	Timer timer;
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the constructing
	 * thread. The object must be built on a thread that has a looper, such as the main thread.
	 */
	Handler handler = new Handler();

	private void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public void setMaxDuration(long maxDuration) {
		this.maxDurationMillis = maxDuration;
	}

	private long getMaxDuration() {
		return maxDurationMillis;
	}

	public AudioRecorder(String outputPath) {
		super();
		this.outputPath = outputPath;
	}

	public void cancel() {
		cancelRecording();
	}

	public void start() {
		// A second start while recording returns at once, so only one MediaRecorder and one Timer
		// exist at a time.
		if (recording) {
			return;
		}
		// Set before startRecording so that stopRecording, which acts only while this flag is
		// true, can release the recorder on both failure paths below.
		recording = true;
		boolean recognized = false;
    	try {
    	    recognized = startRecording();
    	} catch (Exception e) {
    	    e.printStackTrace();
    	    stopRecording();
    	    if(listener != null) {
    	        listener.onError("录音失败，检查小交易是否有录音权限？");
    	    }
    	    return;
    	}
    	
    	if(recognized) {
			// Uptime is monotonic, so elapsed values are not affected by wall-clock changes.
			startTime = SystemClock.uptimeMillis();
			timerTask = new RecordTickTask(this);
			timer = new Timer();
			// With delay 0 and period 300 ms, ticks run at about 0, 300, 600 ms and so on. For
			// example, at 1 200 ms elapsed the listener gets onTick(1).
			timer.schedule(timerTask, 0, tickIntervalMillis);
		} else {
			stopRecording();
			if (listener != null) {
				listener.onError("录音失败，检查小交易是否有录音权限？");
			}
		}
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	void cancelRecording() {
		// Does nothing when not recording, so calling cancel twice or before start has no effect.
		if (recording) {
			stopRecording();

			// The task and the Timer are both cancelled and nulled so a later start builds fresh
			// ones; a cancelled java.util.Timer cannot be scheduled again.
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	private void startTimers() {
		startTime = SystemClock.uptimeMillis();
		timerTask = new RecordTickTask(this);
		timer = new Timer();
		timer.schedule(timerTask, 0, tickIntervalMillis);
	}

	private void cancelTimers() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void notifyElapsed(long elapsedMs) {
		if (listener != null) {
			listener.onElapsed(elapsedMs);
		}
	}

	private void notifySeconds(int seconds) {
		if (listener != null) {
			listener.onTick(seconds);
		}
	}

	private void finishRecording() {
		cancelRecording();
		if (listener != null) {
			listener.onFinished();
		}
	}

	static long uptimeMillis() {
		return SystemClock.uptimeMillis();
	}

	/**
	 * Configuration follows MediaRecorder's required order: source, then output format, then
	 * encoder, sampling rate and file, then prepare and start. Reordering these calls makes them
	 * throw IllegalStateException.
	 */
	boolean startRecording() {
        boolean recognized = true;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The AAC encoder is set only when CommonUtils.isSdkAtLeast10() returns true; otherwise no
        // encoder is set explicitly.
        if(CommonUtils.isSdkAtLeast10()) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setAudioSamplingRate(16000);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recognized = false;
        } catch (IOException e) {
            e.printStackTrace();
            recognized = false;
        }
        // On a failed prepare or start, the recorder is reset, released and nulled, so
        // stopRecording later finds nothing to stop.
        if (!recognized) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        return recognized;
    }

	void stopRecording() {
		if (recording) {
			recording = false;
			if (recorder != null) {
				try {
					// stop() throws when no valid audio was captured, for example when it is
					// called right after start. In that case the partly written output file is
					// deleted.
					recorder.stop();
				} catch (Exception e) {
					if (outputPath != null) {
						File file = new File(outputPath);
						file.delete();
					}
				}
				// reset and release run whether or not stop succeeded, which frees the native
				// recorder.
				recorder.reset();
				recorder.release();
				recorder = null;
			}
		}
	}
}
