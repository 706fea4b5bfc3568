/*
 * Connects the buying screen's recorder to its input state: position updates store the recorded
 * seconds in audioLength, and stopping uses audioPath and that length to decide whether the voice
 * view or the empty recorder comes back.
 */
package com.cynelia.activity.additem;

import com.cynelia.util.CommonUtils;

/**
 * Recorder events of the buying screen. A recording shorter than two seconds is discarded.
 */
final class NoVoiceFragmentListener implements RecordingCallback {
    final AddBuyingActivity activity;

    NoVoiceFragmentListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionChanged(int seconds) {
        this.activity.audioLength = seconds;
    }

    @Override
    public final void onRecord() {
        this.activity.showTextFragment();
    }

    @Override
    public final void onRecordCancel() {
    }

    @Override
    public final void onRecordStart() {
        this.activity.showTipPopup();
    }

    @Override
    public final void onRecordStop() {
        this.activity.saveVoiceInput();
        if (this.activity.tipPopup != null) {
            this.activity.tipPopup.dismiss();
        }
        // A recording is kept only with a path and an audioLength of 2 or more; with a path and 1
        // second, the empty recorder returns with the too-short toast, and with no path it returns
        // silently.
        if (this.activity.audioPath != null && this.activity.audioLength >= 2) {
            this.activity.showVoiceFragment();
        } else {
            this.activity.showNoVoiceFragment();
            if (this.activity.audioPath != null) {
                CommonUtils.showShortToast(this.activity, "录音时间太短~");
            }
        }
    }

    @Override
    public final void onTextEntered(String message) {
        if (this.activity.tipPopup != null) {
            this.activity.tipPopup.dismiss();
        }
        CommonUtils.showShortToast(this.activity, message);
    }

    @Override
    public final void onVoiceReady() {
        // Reaching the length limit saves the input as it stands and tells the user.
        this.activity.saveVoiceInput();
        CommonUtils.showLongToast(this.activity, "已达到最长的录音限制");
    }
}
