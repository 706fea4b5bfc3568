/*
 * Shared withdraw flow for the subclasses: startWithdraw stores the amount and sends the user
 * either to a mobile verification screen or, through a bind-phone prompt, to a mobile bind screen.
 * Their results come back in onActivityResult. When binding returns a code, withdrawWithCode
 * submits it with the stored amount and WithdrawResponseListener routes the reply to
 * showWithdrawSuccess or showResponseMessage. A verified withdraw or a successful reply ends in a
 * notice that cannot be cancelled, whose button returns RESULT_OK and finishes.
 */
package com.cynelia.capital;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.XJYActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.WithdrawFundResponse;
import com.cynelia.login.InputMobileBindWithdrawFundActivity;
import com.cynelia.login.MobileVerifyWithdrawMoneyActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ConfirmDialog;

/**
 * 提现帮助功能类
 * 
 */
public abstract class WithdrawFundActivity extends XJYActivity {

    static private final int REQUEST_CODE_BIND_MOBILE = 3;
    static private final int REQUEST_CODE_WITHDRAW_MONEY_MOBILE_VERIFY = 4;
    /**
     * Kept between startWithdraw and the later result callbacks, because launchBindMobileActivity
     * and withdrawWithCode reuse it.
     */
    double withdrawAmount = 0.0;

    protected final void startWithdraw(double amount) {
        withdrawAmount = amount;
        // A non-null value is sent as the "number" extra; null leads to the bind-phone prompt
        // instead.
        String number = AuthSession.getRennAccessToken();
        if (number != null) {
            Intent intent = new Intent(this,
                    MobileVerifyWithdrawMoneyActivity.class);
            intent.putExtra("xjy_withdraw_amount", withdrawAmount);
            intent.putExtra("number", number);
            startActivityForResult(intent, REQUEST_CODE_WITHDRAW_MONEY_MOBILE_VERIFY);
        } else {
            ConfirmDialog.showBindPhonePrompt(this, new WithdrawDialogListener(this));
        }
    }

    void launchBindMobileActivity() {
        Intent intent = new Intent(this,
                InputMobileBindWithdrawFundActivity.class);
        intent.putExtra("xjy_withdraw_amount", withdrawAmount);
        startActivityForResult(intent, REQUEST_CODE_BIND_MOBILE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_WITHDRAW_MONEY_MOBILE_VERIFY:
            if (resultCode == RESULT_OK){
                ensurePopup();
            }
            break;
        case REQUEST_CODE_BIND_MOBILE:
            // 绑定手机成功后带回验证码，继续提现
            if (resultCode == 7) {
                CommonUtils.showShortToast(this, "绑定成功，请稍后...");
                String code = data
                        .getStringExtra("xjy_verification_code");
                withdrawWithCode(code);
            } else if (resultCode == RESULT_OK){
                ensurePopup();
            }
            break;
        }
    }

    private void withdrawWithCode(String code) {
        // WithdrawResponseListener hides this popup again unless the activity is destroyed first.
        showPopup();
        ApiRequests.submitDoubleString(withdrawAmount, code, null,
                new WithdrawResponseListener(this));
    }

    void showWithdrawSuccess(BaseResponse response) {
        CommonUtils.showShortToast(this,
                String.format("成功提现：%s元",
                        ((WithdrawFundResponse) response).amount));
        ensurePopup();
    }

    void showResponseMessage(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        } else {
            CommonUtils.showNoDataToast((Context) this);
        }
    }

    private void ensurePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("我们将尽快处理您的提现请求，请您留意消息中心的通知~");
        builder.setPositiveButton("知道了", new FinishOnOkListener(this));
        // Because the dialog cannot be cancelled, the OK button with its FinishOnOkListener is the
        // only way out.
        builder.setCancelable(false);
        builder.create().show();
    }

}
