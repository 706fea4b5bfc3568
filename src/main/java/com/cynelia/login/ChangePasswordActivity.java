/*
 * Form that changes the account password, with three inputs, a clear button for each and a submit
 * button. Submit checks, in order, that the old password is not empty, that the new one is 6 to 16
 * letters or digits, and that the confirmation matches. It stops with a toast at the first
 * failure. It then checks the network, shows the popup and sends a `ChangePasswordRequest` that
 * carries the current session key and a `ChangePasswordListener` holding this activity. The static
 * `onPasswordChanged` and `onPasswordChangeFailed` take the activity as a parameter and are
 * package-visible.
 */
package com.cynelia.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChangePasswordRequest;
import com.cynelia.util.CommonUtils;

public class ChangePasswordActivity extends XJYActivity implements View.OnClickListener {
    private final String title = "修改密码";
    
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        
        bindClickListener(R.id.ibtn_old_password_clear);
        bindClickListener(R.id.ibtn_new_password_clear);
        bindClickListener(R.id.ibtn_confirm_password_clear);
        bindClickListener(R.id.btn_submit);
        
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        
        bindBackButton();
        setTitle(title);
        
        bindRightButton();
    }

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
    
    private void bindClickListener(int resId) {
        findViewById(resId).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_old_password_clear: {
                // Passing `null` to `setText` leaves the field empty.
                oldPasswordInput.setText(null);
                break;
            }
            
            case R.id.ibtn_new_password_clear: {
                newPasswordInput.setText(null);
                break;
            }
            
            case R.id.ibtn_confirm_password_clear: {
                confirmPasswordInput.setText(null);
                break;
            }
            
            case R.id.btn_submit: {
                submitPasswordChange();
                break;
            }
        }
    }
    
    private void clearOldPassword() {
        oldPasswordInput.setText(null);
    }
    
    private void clearNewPassword() {
        newPasswordInput.setText(null);
    }
    
    private void clearConfirmPassword() {
        confirmPasswordInput.setText(null);
    }
    
    private void submitPasswordChange() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        if (oldPassword.length() <= 0) {
            CommonUtils.showShortToast(this, "请输入旧密码");
            return;
        }
        
        String newPassword = newPasswordInput.getText().toString().trim();
        // The regex must match the whole trimmed string. For example, "abc12" (5 characters)
        // fails, "abc123" passes, and "abc 123" fails because of the inner space.
        if (!newPassword.matches("^[a-zA-Z0-9]{6,16}$")) {
            CommonUtils.showLongToast(this, "密码不合适（密码6~16位，仅限字母和数字）");
            return;
        }
        
        String confirmedPassword = confirmPasswordInput.getText().toString().trim();
        // Both values are trimmed, so a confirmation that differs only by leading or trailing
        // spaces still matches.
        if (!newPassword.equals(confirmedPassword)) {
            CommonUtils.showShortToast(this, "两次输入的新密码不一致，请重新输入");
            return;
        }
        
        sendPasswordChange(oldPassword, newPassword);
    }
    
    private void sendPasswordChange(String oldPassword, String newPassword) {
        // The network is checked before `showPopup`, so an offline attempt only shows a toast and
        // leaves no popup open.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }
        
        showPopup();
        ChangePasswordListener listener = new ChangePasswordListener(this);
        ChangePasswordRequest request = new ChangePasswordRequest();
        // The session key is read at send time, so the request uses whatever key `AuthSession`
        // holds at that moment.
        request.sessionId = com.cynelia.data.AuthSession.getAccessKey();
        
        request.oldPassword = oldPassword;
        request.newPassword = newPassword;
        request.listener = listener;
        
        request.send();
    }
    
    /**
     * Success path: a toast, then finish, so the user goes back to the previous screen.
     */
    static void onPasswordChanged(ChangePasswordActivity activity) {
        CommonUtils.showShortToast(activity, "修改密码成功~");
        activity.finish();
    }
    
    void finishWithSuccess() {
        CommonUtils.showShortToast(this, "修改密码成功~");
        finish();
    }
    
    /**
     * A `null` response gets the generic no-data toast; otherwise the server's `description` text
     * is shown as is.
     */
    static void onPasswordChangeFailed(ChangePasswordActivity activity, BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(activity, response.description);
        } else {
            CommonUtils.showNoDataToast(activity);
        }
    }
    
    void showResult(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        } else {
            CommonUtils.showNoDataToast(this);
        }
    }
    
}
