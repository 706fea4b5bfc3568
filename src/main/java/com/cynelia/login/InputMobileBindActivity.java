/*
 * Bind-number variant of the register step, with its own title and the shared `input_mobile`
 * layout. `openSetPassword` opens `MobileSetPasswordBindActivity` with the number under "number"
 * and request code 1.
 */
package com.cynelia.login;

import android.content.Intent;

import com.cynelia.R;

public class InputMobileBindActivity extends InputMobileRegisterActivity {
    private final String bindTitle = "绑定手机号";

    @Override
    protected final String getTitleText() {
        return bindTitle;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.input_mobile;
    }

    @Override
    protected void openSetPassword() {
        Intent intent = new Intent(this, MobileSetPasswordBindActivity.class);
        intent.putExtra("number", mobileNumber);
        startActivityForResult(intent, 1);
    }
}
