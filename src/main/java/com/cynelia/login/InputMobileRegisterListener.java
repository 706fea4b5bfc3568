package com.cynelia.login;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class InputMobileRegisterListener implements WebResponseListener {
    final InputMobileRegisterActivity activity;
    
    InputMobileRegisterListener(InputMobileRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        // On success the password step opens. A failed response means the number is taken. A null
        // response only toasts and keeps the input.
        if (response != null && response.succeeded) {
            activity.openSetPassword();
        } else if (response != null) {
            activity.onMobileAlreadyRegistered();
        } else {
            CommonUtils.showNoDataToast((Context) activity.getContext());
        }
    }
}
