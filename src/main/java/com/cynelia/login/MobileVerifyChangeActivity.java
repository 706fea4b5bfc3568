/*
 * Verification screen for changing the bound phone number. It requests an SMS code with the
 * purpose "changePhoneNumber". Once a code is entered, it sends a ChangeCellPhoneRequest with the
 * number, the current session key and the code. onPhoneChanged records the new number in
 * AuthSession and in the "user" preferences and then shows a confirmation dialog.
 */
package com.cynelia.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChangeCellPhoneRequest;
import com.cynelia.util.CommonUtils;

public class MobileVerifyChangeActivity extends MobileVerifyActivity {
    /**
     * Umeng analytics needs onResume and onPause reported in pairs.
     */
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
        return "changePhoneNumber";
    }

    @Override
    protected final void onCodeEntered() {
        // Without a network the request is skipped with a toast and no popup, so the user can
        // simply tap again.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }
        this.showPopup();
        String phone = this.phoneNumber;
        String token = this.verifyCode;
        MobileVerifyChangeListener l = new MobileVerifyChangeListener(this);
        ChangeCellPhoneRequest r = new ChangeCellPhoneRequest();
        r.phoneNumber = phone;
        r.sessionId = AuthSession.getAccessKey();
        r.verificationCode = token;
        r.listener = l;
        r.send();
    }

    /**
     * The new number is stored in AuthSession and written with commit, which saves synchronously,
     * before the dialog opens.
     */
    void onPhoneChanged() {
        String mobile = this.phoneNumber;
        AuthSession.setRennAccessToken(mobile);
        SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_mobile", mobile);
        editor.commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更换成功~")
            .setMessage("再次使用手机号登录时，需要使用新绑定的手机号。")
            .setPositiveButton("我知道了",
                new MobileVerifyChangeDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes the same bind_mobile key as onPhoneChanged without showing a dialog.
     */
    private void saveBindMobile(String mobile) {
        SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_mobile", mobile);
        editor.commit();
    }

    /**
     * Shows the same success dialog as onPhoneChanged but stores nothing.
     */
    void clearCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更换成功~")
            .setMessage("再次使用手机号登录时，需要使用新绑定的手机号。")
            .setPositiveButton("我知道了",
                new MobileVerifyChangeDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Null means no data came back; otherwise the server's description is shown.
     */
    void showChangeError(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        }
        else {
            CommonUtils.showNoDataToast(this);
        }
    }

}
