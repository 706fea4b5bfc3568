/*
 * Recording callbacks inherited from RecordingCallback, plus a focus-change hook.
 */
package com.cynelia.chat;

import android.view.View;

import com.cynelia.activity.additem.RecordingCallback;

public interface VoiceRecordListener extends RecordingCallback {

    void onFocusChanged(View view, boolean hasFocus);

}
