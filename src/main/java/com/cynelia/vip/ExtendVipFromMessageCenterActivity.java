/*
 * Runs the extension flow, but on result code 3 opens VipCenterForVipActivity itself instead of
 * returning the code.
 */
package com.cynelia.vip;

import android.content.Intent;

public class ExtendVipFromMessageCenterActivity extends ExtendVipActivity {

    @Override
    protected final void registerReturnHomeReceiver() {
        Intent intent = new Intent(this, VipCenterForVipActivity.class);
        startActivity(intent);
        finish();
    }
}
