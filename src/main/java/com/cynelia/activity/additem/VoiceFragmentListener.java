package com.cynelia.activity.additem;

/**
 * Recording again switches to the text input; deleting drops the recording and brings back the
 * recorder.
 */
final class VoiceFragmentListener implements VoiceActionListener {
    final AddBuyingActivity activity;

    VoiceFragmentListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecord() {
        this.activity.showTextFragment();
    }

    @Override
    public final void onDelete() {
        this.activity.audioPath = null;
        this.activity.showNoVoiceFragment();
    }
}
