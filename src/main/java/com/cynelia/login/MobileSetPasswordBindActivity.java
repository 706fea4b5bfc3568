/*
 * Overrides the post-validation hook to open MobileVerifyBindActivity for a result, passing the
 * phone number and the chosen password under "key_pwd".
 */
package com.cynelia.login;

import android.content.Intent;

public class MobileSetPasswordBindActivity extends MobileSetPasswordNewActivity {
    @Override
    protected void isMenuShowing() {
        Intent intent = new Intent(this, MobileVerifyBindActivity.class);
        intent.putExtra(MobileVerifyBindActivity.EXTRA_NUMBER,
            this.phoneNumber);
        intent.putExtra("key_pwd", this.password);
        this.startActivityForResult(intent, 1);
    }
}
