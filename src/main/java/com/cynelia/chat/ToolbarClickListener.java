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
            // The call button runs the phone action and the share button the more menu (an SMS);
            // other ids are ignored.
            switch (view.getId()) {
                case R.id.toolbar_call:
                    activity.onClickPhoneButton();
                    break;
                case R.id.toolbar_share:
                    activity.onClickMoreButton();
                    break;
            }
        }

    }
