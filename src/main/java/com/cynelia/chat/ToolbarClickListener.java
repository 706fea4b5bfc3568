package com.cynelia.chat;

import android.view.View;

import com.cynelia.R;

final class ToolbarClickListener implements View.OnClickListener {

        final ChatWithoutItemActivity activity;

        ToolbarClickListener(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The left toolbar button runs the phone action and the right one the more menu; other
            // ids are ignored.
            switch (view.getId()) {
                case R.id.im_left_button:
                    activity.onClickPhoneButton();
                    break;
                case R.id.im_right_button:
                    activity.onClickMoreButton();
                    break;
            }
        }

    }
