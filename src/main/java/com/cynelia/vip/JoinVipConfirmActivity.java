/*
 * Confirm screen for joining that reuses BuyVipConfirmActivity and adds what happens after
 * recording starts or payment is cancelled.
 */
package com.cynelia.vip;

import android.content.Intent;

import com.cynelia.buy.BuyVipConfirmActivity;
import com.cynelia.widget.AutoDismissDialog;

public class JoinVipConfirmActivity extends BuyVipConfirmActivity {

    @Override
    protected final void onRecordStart() {
        super.onRecordStart();

        // No profile extra is passed, so VipCenterForVipActivity finds its profile null in
        // onCreate and fetches it from the network.
        Intent intent = new Intent(this, VipCenterForVipActivity.class);
        startActivity(intent);
    }

    private void reloadDueTime() {
        Intent intent = new Intent(this, VipCenterForVipActivity.class);
        startActivity(intent);
    }

    @Override
    protected final void onPayCancel() {
        super.onPayCancel();

        AutoDismissDialog dialog = new AutoDismissDialog(this);
        dialog.show();
    }
}
