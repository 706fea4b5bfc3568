package com.cynelia.chat;

import android.view.View;

import com.cynelia.R;

final class ChatToolbarClickListener implements View.OnClickListener {

        final ChatActivity activity;

        ChatToolbarClickListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The phone button runs the phone action and the SMS button the more menu; other ids
            // are ignored.
            switch (view.getId()) {
                case R.id.share_phone:
                    activity.onClickPhoneButton();
                    break;
                case R.id.share_sms:
                    activity.onClickMoreButton();
                    break;
            }
        }

    }
