/*
 * Runs the shared purchase confirm flow of BuyVipConfirmActivity for an extension and adds only a
 * failure alert when payment is cancelled.
 */
package com.cynelia.vip;

import com.cynelia.buy.BuyVipConfirmActivity;
import com.cynelia.util.CommonUtils;

public class ExtendVipConfirmActivity extends BuyVipConfirmActivity {

    @Override
    protected final void onRecordStart() {
        super.onRecordStart();
    }

    @Override
    protected final void onPayCancel() {
        super.onPayCancel();

        // The alert is shown after the base class has handled the cancel.
        CommonUtils.showAlertDialog(this, "购买失败", "购买小交易会员付款失败，请您尝试重新付款。", "我知道了");
    }

    private void reloadDueTime() {
        CommonUtils.showAlertDialog(this, "购买失败", "购买小交易会员付款失败，请您尝试重新付款。", "我知道了");
    }
}
