/*
 * Completes new-account registration after the SMS code step. The chosen password arrives as an
 * intent extra, and entering the code sends a cell-phone registration request with phone,
 * password, code and the current access key. MobileVerifyNewListener delivers the reply to
 * handleSuccess or handleError. A LoginResponse logs the user in and opens BindAccountActivity for
 * a result; when that returns 6, this activity passes 6 on to its own caller and finishes.
 */
package com.cynelia.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.RegisterCellPhoneRequest;
import com.cynelia.util.CommonUtils;

public class MobileVerifyNewActivity extends MobileVerifyActivity {
    public static final String KEY_PASSWORD = "key_pwd";

    /**
     * Request code that onActivityResult matches to recognise the bind-account result.
     */
    private static final int REQUEST_BIND_ACCOUNT = 1;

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
        return "registration";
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
        if (!CommonUtils.isNetworkAvailable(MobileVerifyNewActivity.this)) {
            CommonUtils.showNoNetworkToast((Context) this);
            return;
        }
        // MobileVerifyNewListener hides this popup when the reply arrives.
        showPopup();
        MobileVerifyNewListener listener = new MobileVerifyNewListener(this);
        RegisterCellPhoneRequest request = new RegisterCellPhoneRequest();
        request.phoneNumber = phoneNumber;
        request.password = password;
        request.verificationCode = verifyCode;
        request.sessionId = AuthSession.getAccessKey();
        request.listener = listener;
        request.send();
    }

    // 与 onCodeEntered 相同的注册提交
    private void submitRegistration() {
        if (!CommonUtils.isNetworkAvailable(MobileVerifyNewActivity.this)) {
            CommonUtils.showNoNetworkToast((Context) this);
            return;
        }
        showPopup();
        MobileVerifyNewListener listener = new MobileVerifyNewListener(this);
        RegisterCellPhoneRequest request = new RegisterCellPhoneRequest();
        request.phoneNumber = phoneNumber;
        request.password = password;
        request.verificationCode = verifyCode;
        request.sessionId = AuthSession.getAccessKey();
        request.listener = listener;
        request.send();
    }

    void handleSuccess(BaseResponse response) {
        // A successful reply that is not a LoginResponse does nothing, and the activity stays
        // open.
        if (response instanceof LoginResponse) {
            LoginSuccessHandler loginHandler = new LoginSuccessHandler(this);
            loginHandler.handleLogin((LoginResponse) response);

            // handleLogin runs first, so the session state is updated before BindAccountActivity
            // starts.
            startBindAccount();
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

    protected void startBindAccount() {
        Intent intent = new Intent(this, BindAccountActivity.class);
        startActivityForResult(intent, REQUEST_BIND_ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 6 closes this screen; backing out of the bind screen returns
        // RESULT_CANCELED and leaves it open.
        if (requestCode == REQUEST_BIND_ACCOUNT && resultCode == 6) {
            setResult(6);
            finish();
        }
    }
}
