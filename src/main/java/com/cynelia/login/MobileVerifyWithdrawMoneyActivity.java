/*
 * Confirms a fund withdrawal with an SMS code. The amount comes in as an intent extra, and
 * entering the code submits amount, code and the typed phone number, the number only when it
 * differs from the one stored in AuthSession. MobileVerifyWithdrawListener hands the reply to
 * handleSuccess or handleError; success toasts the amount from the reply and finishes with
 * RESULT_OK.
 */
package com.cynelia.login;

import android.content.Context;
import android.os.Bundle;

import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.WithdrawFundResponse;
import com.cynelia.util.CommonUtils;

public class MobileVerifyWithdrawMoneyActivity extends MobileVerifyActivity
{

    /**
     * 提现验证页面的入口 KEY，用该 key 传入提现的金额 {@link java.lang.Double}
     */
    public static final String KEY_WITHDRAW_AMOUNT = "xjy_withdraw_amount";

    private double withdrawAmount = 0d; // 提现金额

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is absent.
        withdrawAmount = getIntent().getDoubleExtra(KEY_WITHDRAW_AMOUNT, 0d);
    }

    @Override
    protected final String registerReturnHomeReceiver()
    {
        return "withdrawFund";
    }

    @Override
    protected final void onCodeEntered()
    {
        showPopup();
        String validatedMobile = AuthSession.getRennAccessToken();
        // 与已保存的手机号相同时传 null，否则传入当前手机号
        String runMobileNumber = null;
        // With stored number A, typing A sends null and typing B sends B; with no stored number,
        // the typed number is always sent.
        if (validatedMobile == null || !validatedMobile.equals(phoneNumber))
        {
            runMobileNumber = phoneNumber;
        }
        ApiRequests.submitDoubleString(withdrawAmount, verifyCode, runMobileNumber,
                new MobileVerifyWithdrawListener(this));
    }

    private boolean isMobileChanged()
    {
        String validatedMobile = AuthSession.getRennAccessToken();
        // True when no number is stored or the typed one differs, the same test that picks the
        // number to submit.
        boolean result = (validatedMobile == null || !validatedMobile.equals(phoneNumber));
        return result;
    }

    // 与 onCodeEntered 相同的提现提交
    private void submitWithdraw()
    {
        showPopup();
        String validatedMobile = AuthSession.getRennAccessToken();
        // 与已保存的手机号相同时传 null，否则传入当前手机号
        String runMobileNumber = null;
        if (validatedMobile == null || !validatedMobile.equals(phoneNumber))
        {
            runMobileNumber = phoneNumber;
        }
        ApiRequests.submitDoubleString(withdrawAmount, verifyCode, runMobileNumber,
                new MobileVerifyWithdrawListener(this));
    }

    void handleSuccess(BaseResponse response)
    {
        // Precondition: a successful reply must be a WithdrawFundResponse, otherwise this cast
        // throws ClassCastException.
        WithdrawFundResponse result = (WithdrawFundResponse) response;
        // The toast shows the amount from the reply, not withdrawAmount.
        CommonUtils.showShortToast(MobileVerifyWithdrawMoneyActivity.this,
                String.format("成功提现：%s元", result.amount));
        setResult(RESULT_OK);
        finish();
    }

    void handleError(BaseResponse response)
    {
        // Failed replies show the server's description; a null reply gets the generic no-data
        // toast.
        if (response != null)
        {
            CommonUtils.showShortToast(MobileVerifyWithdrawMoneyActivity.this, response.description);
        }
        else
        {
            CommonUtils.showNoDataToast((Context) MobileVerifyWithdrawMoneyActivity.this);
        }
    }
}
