package com.cynelia.login;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class InputMobileForgetListener implements WebResponseListener {

    final InputMobileForgetActivity activity;

    InputMobileForgetListener(InputMobileForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        // On success the user moves to setting the password. A failed response offers to register
        // the number. A null response only toasts and keeps the input.
        if (response != null && response.succeeded) {
            activity.openSetPasswordForget();
        } else if (response != null) {
            InputMobileForgetActivity.onNumberNotRegistered(activity);
        } else {
            CommonUtils.showNoDataToast((Context) activity.getContext());
        }
    }
}
