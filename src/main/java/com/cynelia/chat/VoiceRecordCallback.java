/*
 * Connects ChatWithoutItemActivity's recording UI to the recording callbacks. Starting a recording
 * shows inputPanel and starts recordAnimation. Stopping hides inputPanel and, unless
 * recordFragment reports a cancel, either sends the voice message or shows an AutoDismissDialog2.
 * Focus changes open or close the expanded panel, and onRecord switches to the text fragment.
 */
package com.cynelia.chat;

import android.view.View;

import com.cynelia.util.CommonUtils;
import com.cynelia.widget.AutoDismissDialog2;

final class VoiceRecordCallback implements VoiceRecordListener {

        final ChatWithoutItemActivity activity;

        VoiceRecordCallback(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onTextEntered(String text) {
            activity.inputPanel.setVisibility(View.GONE);
            CommonUtils.showShortToast(activity.getContext(), text);
        }

        @Override
        public final void onRecordStart() {
            activity.inputPanel.setVisibility(View.VISIBLE);
            activity.recordAnimation.start();
        }

        @Override
        public final void onPositionChanged(int position) {

        }

        @Override
        public final void onRecordStop() {
            activity.inputPanel.setVisibility(View.GONE);

            // A cancelled recording is dropped silently once the panel is hidden.
            if (!activity.recordFragment.isCancelled()) {
                // Send the voice message
                long length = activity.recordFragment.getAmplitude();
                String message = "Record length: " + length;
                // The value from getAmplitude decides the outcome: 1 or more sends the message,
                // while 0 shows the dialog built on the activity's context.
                if (length >= 1) {
                    activity.sendVoiceMessage();
                } else {
                    new AutoDismissDialog2(activity.getContext()).show();
                }
            }
        }

        @Override
        public final void onRecordCancel() {

        }

        @Override
        public final void onVoiceReady() {
            // recordAnimation is checked for null before it is stopped; the fixed long toast is
            // shown either way.
            if (activity.recordAnimation != null) {
                activity.recordAnimation.stop();
            }
            CommonUtils.showLongToast(activity.getContext(), "已达到最长的录音限制, 松手发送");
        }

        @Override
        public final void onRecord() {
            activity.showTextFragment();
        }

        @Override
        public final void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                activity.startExpandedPanel(view);
            } else {
                activity.closeExpandedPanel();
            }
        }

    }
