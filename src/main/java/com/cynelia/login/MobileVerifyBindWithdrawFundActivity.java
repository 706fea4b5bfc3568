/*
 * Finishes with result 7 and an Intent carrying the entered code under "xjy_verification_code",
 * which MobileSetPasswordBindWithdrawFundActivity forwards to its own caller.
 */
package com.cynelia.login;

import android.content.Intent;

public class MobileVerifyBindWithdrawFundActivity extends
    MobileVerifyBindActivity {
    @Override
    protected final void startBindAccount() {
        String returnCode = this.verifyCode;
        Intent returnData = new Intent();
        returnData.putExtra("xjy_verification_code", returnCode);
        this.setResult(7, returnData);
        this.finish();
    }
}
