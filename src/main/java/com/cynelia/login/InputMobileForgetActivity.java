/*
 * First step of the forgotten-password flow. A valid number shows the popup and is submitted
 * through `ApiRequests.submitStringOnly` with an `InputMobileForgetListener` holding this
 * activity. The static helpers take the activity as a parameter. `onNumberNotRegistered` shows a
 * dialog that offers registration, `startRegister` opens `MobileSetPasswordNewActivity` and
 * `startResetPassword` opens `MobileSetPasswordForgetActivity`. Both helpers pass the number under
 * "number" with request code 1.
 */
package com.cynelia.login;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.ApiRequests;
import com.cynelia.widget.ConfirmDialog;

public class InputMobileForgetActivity extends InputMobileActivity {
    private final String fillTitle = "填写手机号";

    /**
     * Returns the activity typed as a `Context` for callers that hold the concrete type.
     */
    static Context contextOf(InputMobileForgetActivity activity) {
        return activity;
    }

    @Override
    protected final String getTitleText() {
        return fillTitle;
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
    
    @Override
    protected final int getLayoutResId() {
        return R.layout.input_mobile_forget;
    }
    
    /**
     * Either child code collapses into one: a reset returning 4 or a registration returning 6 both
     * end this screen with 4, so the caller only has to handle 4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && (
                    resultCode == 4
                    || resultCode == 6
                )) {
            
            setResult(4);
            finish();
        }
    }
    
    @Override
    protected final void onMobileConfirmed() {
        showPopup();
        // `showPopup` runs before the request, so the popup covers the screen while the lookup is
        // pending.
        ApiRequests.submitStringOnly(getMobileNumber(), new InputMobileForgetListener(this));
    }
    
    static void onNumberNotRegistered(InputMobileForgetActivity activity) {
        ConfirmDialog.showWithButtons(activity,
                "该号码未被注册，请确认此号码是否为您本人的号码，如果是请注册新账号。",
                "取消", "注册账号", new InputMobileForgetDialogListener(activity));
    }
    
    private void showUnregisteredDialog() {
        ConfirmDialog.showWithButtons(this,
                "该号码未被注册，请确认此号码是否为您本人的号码，如果是请注册新账号。",
                "取消", "注册账号", new InputMobileForgetDialogListener(this));
    }
    
    /**
     * Reads the field directly. It is already set because the base stores it before
     * `onMobileConfirmed` runs.
     */
    static void startRegister(InputMobileForgetActivity activity) {
        Intent intent = new Intent(activity, MobileSetPasswordNewActivity.class);
        intent.putExtra("number", activity.mobileNumber);
        activity.startActivityForResult(intent, 1);
    }
    
    private void openSetPasswordNew() {
        Intent intent = new Intent(this, MobileSetPasswordNewActivity.class);
        intent.putExtra("number", getMobileNumber());
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Same launch pattern as `startRegister`, but to the reset-password screen, whose code 4
     * `onActivityResult` passes up.
     */
    static void startResetPassword(InputMobileForgetActivity activity) {
        Intent intent = new Intent(activity, MobileSetPasswordForgetActivity.class);
        intent.putExtra("number", activity.mobileNumber);
        activity.startActivityForResult(intent, 1);
    }
    
    void openSetPasswordForget() {
        Intent intent = new Intent(InputMobileForgetActivity.this,
                MobileSetPasswordForgetActivity.class);
        intent.putExtra("number", getMobileNumber());
        startActivityForResult(intent, 1);
    }
    
}
