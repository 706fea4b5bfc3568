/*
 * Bind-number step inside a withdraw flow. The number goes to
 * `MobileSetPasswordBindWithdrawFundActivity`. If the number already belongs to another account, a
 * dialog offers to keep withdrawing or to bind another number, with
 * `InputMobileBindWithdrawDialogListener` receiving this activity. Continuing opens
 * `MobileVerifyWithdrawMoneyActivity` with this screen's extras plus the number, using request
 * code 2. Request 1 with code 7 passes code 7 and its data up, request 2 with `RESULT_OK` passes
 * OK up, and both cases finish.
 */
package com.cynelia.login;

import android.content.Intent;
import android.os.Bundle;

import com.cynelia.widget.ConfirmDialog;

public class InputMobileBindWithdrawFundActivity extends InputMobileBindActivity {
    private final int withdrawRequestCode = 2;

    @Override
    protected final void openSetPassword() {
        Intent intent = new Intent(this, MobileSetPasswordBindWithdrawFundActivity.class);
        intent.putExtra("number", mobileNumber);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does not call super, so the parent's request-1 code-6 handling does not apply here. Any
     * result other than the two listed leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 7) {
            setResult(7, data);
            finish();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected final void onMobileAlreadyRegistered() {
        ConfirmDialog.showWithButtons(this,
                "该手机号已经绑定了其他小交易账号，无法与当前账号绑定。您可以继续申请提现，或者绑定其他手机号后再提现。",
                "继续提现", "绑定其他手机号",
                new InputMobileBindWithdrawDialogListener(this));
    }

    /**
     * The "number" extra is written after the copied extras, so it replaces any "number" the
     * launching intent carried. The literal 2 is the request code that `onActivityResult` checks
     * for `RESULT_OK`.
     */
    static void startWithdrawVerify(InputMobileBindWithdrawFundActivity activity) {
        Intent intent = new Intent(activity, MobileVerifyWithdrawMoneyActivity.class);
        intent.putExtras(activity.getIntent().getExtras());
        intent.putExtra("number", activity.mobileNumber);
        activity.startActivityForResult(intent, 2);
    }

    private void openWithdrawVerifyStep() {
        Intent intent = new Intent(this, MobileVerifyWithdrawMoneyActivity.class);
        Bundle extras = getIntent().getExtras();
        intent.putExtras(extras);
        intent.putExtra("number", mobileNumber);
        startActivityForResult(intent, withdrawRequestCode);
    }

    private void openWithdrawVerifyStep2() {
        Intent intent = new Intent(this, MobileVerifyWithdrawMoneyActivity.class);
        Bundle extras = getIntent().getExtras();
        intent.putExtras(extras);
        intent.putExtra("number", mobileNumber);
        startActivityForResult(intent, withdrawRequestCode);
    }

    /**
     * Static and null-checked, so it can be called with the activity as a parameter, for example
     * when the user picks "bind another number".
     */
    static void resetMobileInput(InputMobileBindWithdrawFundActivity activity) {
        if (activity.mobileInput != null) {
            activity.mobileInput.setText(null);
        }
    }

    private void clearMobileInput2() {
        if (mobileInput != null) {
            mobileInput.setText(null);
        }
    }
    
}
