/*
 * Completes a forgotten-password reset after the SMS code step. The new password arrives as an
 * intent extra, and entering the code sends a reset request carrying phone, password, code and the
 * current access key. MobileVerifyForgetListener brings the reply back to handleSuccess or
 * handleError. A LoginResponse reply logs the user in through LoginSuccessHandler, toasts, sets
 * result 4 and finishes.
 */
package com.cynelia.login;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.ResetPasswordRequest;
import com.cynelia.util.CommonUtils;

public class MobileVerifyForgetActivity extends MobileVerifyActivity {
    /**
     * Intent extra key for the new password, read once in onCreate.
     */
    public static final String KEY_PASSWORD = "key_pwd";

    private String password;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected final String registerReturnHomeReceiver() {
        return "resetPassword";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when the extra is absent, and that null is what the request then carries.
        password = getIntent().getStringExtra(KEY_PASSWORD);
    }

    @Override
    protected final void onCodeEntered() {
        // Without network only a toast appears and no popup opens, so nothing is left to hide.
        if (!CommonUtils.isNetworkAvailable(MobileVerifyForgetActivity.this)) {
            CommonUtils.showNoNetworkToast((Context) this);
            return;
        }
        // MobileVerifyForgetListener hides this popup when the reply arrives.
        showPopup();
        MobileVerifyForgetListener listener = new MobileVerifyForgetListener(this);
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.phone = phoneNumber;
        request.password = password;
        request.verificationCode = verifyCode;
        request.sessionId = AuthSession.getAccessKey();
        request.listener = listener;
        request.send();
    }

    // 与 onCodeEntered 相同的重置密码提交
    private void submitResetPassword() {
        if (!CommonUtils.isNetworkAvailable(MobileVerifyForgetActivity.this)) {
            CommonUtils.showNoNetworkToast((Context) this);
            return;
        }
        showPopup();
        MobileVerifyForgetListener listener = new MobileVerifyForgetListener(this);
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.phone = phoneNumber;
        request.password = password;
        request.verificationCode = verifyCode;
        request.sessionId = AuthSession.getAccessKey();
        request.listener = listener;
        request.send();
    }

    /**
     * A successful reply that is not a LoginResponse does nothing, and the activity stays open.
     */
    void handleSuccess(BaseResponse response) {
        if (response instanceof LoginResponse) {
            LoginSuccessHandler loginHandler = new LoginSuccessHandler(this);
            loginHandler.handleLogin((LoginResponse) response);

            CommonUtils.showShortToast(this, "密码设置成功");
            // Result code 4 reaches the caller's onActivityResult before this screen closes.
            setResult(4);
            finish();
        }
    }

    void handleError(BaseResponse response) {
        // Failed replies show the server's description; a null reply gets the generic no-data
        // toast.
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        } else {
            CommonUtils.showNoDataToast((Context) this);
        }
    }
}
