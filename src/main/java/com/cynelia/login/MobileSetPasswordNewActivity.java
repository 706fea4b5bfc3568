package com.cynelia.login;

import android.content.Intent;

/**
 * Password step of a new registration: a valid password goes on to the verify step, and that
 * step's result 6 closes this screen with the same result.
 */
public class MobileSetPasswordNewActivity extends MobileSetPasswordActivity {
    @Override
    protected void isMenuShowing() {
        Intent intent = new Intent(this, MobileVerifyNewActivity.class);
        intent.putExtra(MobileVerifyNewActivity.EXTRA_NUMBER, this.phoneNumber);
        intent.putExtra(MobileVerifyNewActivity.KEY_PASSWORD, this.password);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 6) {
            this.setResult(resultCode, data);
            this.finish();
        }
    }
}
