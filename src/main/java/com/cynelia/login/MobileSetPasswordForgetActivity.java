package com.cynelia.login;

import android.content.Intent;

/**
 * Password step of a password reset: a valid password goes on to the verify step, and that
 * step's result 4 closes this screen with the same result.
 */
public class MobileSetPasswordForgetActivity extends MobileSetPasswordActivity {
    @Override
    protected void isMenuShowing() {
        Intent intent = new Intent(this, MobileVerifyForgetActivity.class);
        intent.putExtra(MobileVerifyForgetActivity.EXTRA_NUMBER, this.phoneNumber);
        intent.putExtra(MobileVerifyForgetActivity.KEY_PASSWORD, this.password);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 4) {
            this.setResult(resultCode, data);
            this.finish();
        }
    }
}
