/*
 * Callbacks AudioRecorder uses to report errors, whole-second ticks, elapsed milliseconds and
 * completion.
 */
package com.cynelia.activity.additem;

public interface RecordListener {
    public void onError(String message);
	public void onTick(int seconds);
	public void onElapsed(long ms);
	public void onFinished();
}
