/*
 * Ends bind verification with result 6 when the startBindAccount hook runs.
 */
package com.cynelia.login;

public class MobileVerifyBindActivity extends MobileVerifyNewActivity {
    @Override
    protected void startBindAccount() {
        this.setResult(6);
        this.finish();
    }
}
