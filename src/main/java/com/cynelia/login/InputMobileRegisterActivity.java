/*
 * Shared base for number steps that check the number with the server. `onMobileConfirmed` shows
 * the popup and submits the number through `ApiRequests.submitStringOnly` with an
 * `InputMobileRegisterListener` holding this activity. Subclasses supply `openSetPassword` and may
 * override `onMobileAlreadyRegistered`. Request 1 with code 6 ends the screen with 6.
 */
package com.cynelia.login;

import android.content.Context;
import android.content.Intent;

import com.cynelia.data.ApiRequests;
import com.cynelia.util.CommonUtils;

public abstract class InputMobileRegisterActivity extends InputMobileActivity {

    static Context contextOf(InputMobileRegisterActivity activity) {
        return activity;
    }

    /**
     * Super is not called. Only request 1 with code 6 closes the screen, and other codes leave it
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && (resultCode == 6)
                ) {
            setResult(6);
            finish();
        }
    }
    
    /**
     * Final, so every subclass goes through this server check and adds its own steps in
     * `openSetPassword` and `onMobileAlreadyRegistered`.
     */
    @Override
    final protected void onMobileConfirmed() {
        showPopup();
        ApiRequests.submitStringOnly(getMobileNumber(), new InputMobileRegisterListener(this));
    }
    
    /**
     * The default only shows a toast. `InputMobileNewActivity` and
     * `InputMobileBindWithdrawFundActivity` replace it with a dialog.
     */
    protected void onMobileAlreadyRegistered() {
        CommonUtils.showShortToast(this, "该号码已经注册过了~");
    }
    
    protected abstract void openSetPassword();
    
}
