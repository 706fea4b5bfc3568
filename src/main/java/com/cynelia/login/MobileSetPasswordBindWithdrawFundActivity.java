/*
 * Opens MobileVerifyBindWithdrawFundActivity instead, with the same extras. When that screen
 * returns result 7 for request 1, this screen passes the result and its data, which carries the
 * verification code, back to its own caller and closes.
 */
package com.cynelia.login;

import android.content.Intent;

public class MobileSetPasswordBindWithdrawFundActivity extends
    MobileSetPasswordBindActivity {
    @Override
    protected final void isMenuShowing() {
        Intent intent = new Intent(this,
            MobileVerifyBindWithdrawFundActivity.class);
        intent.putExtra(MobileVerifyBindWithdrawFundActivity.EXTRA_NUMBER,
            this.phoneNumber);
        intent.putExtra("key_pwd",
            this.password);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Any other request or result code, including a cancelled verify screen, leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && resultCode == 7) {
            this.setResult(resultCode, data);
            this.finish();
        }
    }
}
