/*
 * Requests from VoiceFragment to record again or to delete the current recording.
 */
package com.cynelia.activity.additem;

public interface VoiceActionListener {
    public void onRecord();
    public void onDelete();
}
