/*
 * Withdraw screen for a user who already has a receiving account. onCreate reads the pay type,
 * account id, name and maximum amount from the intent, shows them with a matching logo and
 * prefills the amount with the maximum. The withdraw button parses the amount. When that amount is
 * above 0 and not above the maximum, it goes to startWithdraw in WithdrawFundActivity.
 * DecimalLimitWatcher keeps the input to two decimals.
 */
package com.cynelia.capital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.util.CommonUtils;

/**
 * 有账号的余额提现
 * 
 */
public class WithdrawFundWithAccountActivity extends WithdrawFundActivity
        implements
            View.OnClickListener {

    public static final int PAY_TYPE_DEFAULT = 0;
    public static final int PAY_TYPE_UNIONPAY = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    public static final String EXTRA_PAY_TYPE = "xjy_pay_type";
    public static final String EXTRA_ACCOUNT_ID = "xjy_account_id";
    public static final String EXTRA_ACCOUNT_NAME = "xjy_account_name";
    public static final String EXTRA_MAX_AMOUNT = "xjy_max_amount";

    private static final String BALANCE_WITHDRAW_TITLE = "余额提现";

    private double maxAmount = 0.0;
    private int payType;
    private String accountId;
    private String accountName;

    /**
     * Package-visible so that DecimalLimitWatcher can rewrite the text; it stays null unless
     * onCreate gets past the access key check.
     */
    EditText amountInput = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an access key the screen closes at once and no view is set up.
        if (AuthSession.getAccessKey() == null) {
            finish();
        } else {
            setContentView(R.layout.withdraw_balance_with_account_activity);

            Intent intent = getIntent();
            // Missing extras give type 0, null strings and a maximum of 0.0.
            payType = intent.getIntExtra(EXTRA_PAY_TYPE, 0);
            accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
            accountName = intent.getStringExtra(EXTRA_ACCOUNT_NAME);
            maxAmount = intent.getDoubleExtra(EXTRA_MAX_AMOUNT, 0.0);

            int imgId = 0;
            switch (payType) {
            case PAY_TYPE_ALIPAY: {
                imgId = R.drawable.zhifubao;
            }
                break;
            case PAY_TYPE_UNIONPAY: {
                imgId = R.drawable.payment_icon_unionpay;
            }
                break;
            // Type 0 (PAY_TYPE_DEFAULT) and any unknown value share this logo.
            default:
                imgId = R.drawable.caifutong_logo;
                break;
            }
            ((ImageView) findViewById(R.id.imgPayway)).setImageResource(imgId);
            ((TextView) findViewById(R.id.textviewAccount)).setText(accountId);
            ((TextView) findViewById(R.id.textviewAccountName))
                    .setText(accountName);

            TextView textViewMaxAmount = (TextView) findViewById(R.id.textviewMaxWithdrawAmount);
            textViewMaxAmount.setText("可提现余额：" + CommonUtils.formatTwoDecimals(maxAmount));
            textViewMaxAmount.requestFocus();

            bindBackButton();
            setTitle(BALANCE_WITHDRAW_TITLE);

            findViewById(R.id.withdraw_button).setOnClickListener(this);

            amountInput = (EditText) findViewById(R.id.withdraw_amount);
            amountInput.setText(CommonUtils.formatTwoDecimals(maxAmount));
            // The watcher is attached after the prefill, so the first setText does not pass
            // through it.
            amountInput.addTextChangedListener(new DecimalLimitWatcher(this));
        }
    }

    /**
     * 读取Intent中的账号信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        payType = intent.getIntExtra(EXTRA_PAY_TYPE, 0);
        accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
        accountName = intent.getStringExtra(EXTRA_ACCOUNT_NAME);
        maxAmount = intent.getDoubleExtra(EXTRA_MAX_AMOUNT, 0.0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.withdraw_button: {
            double amount = 0.0;
            try {
                // Empty or non-numeric text throws and leaves amount at 0, which the check below
                // rejects with the must-be-above-zero toast.
                amount = Double.parseDouble(amountInput.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: with maxAmount 50.0, an input of 60 shows the limit toast, 0 or "-5" shows
            // the zero toast, and 20 starts the withdraw.
            if (amount > 0) {
                if (amount <= maxAmount) {
                    startWithdraw(amount);
                } else {
                    CommonUtils.showShortToast(this, "提现金额不能超过最大可用金额：" + maxAmount);
                }
            } else {
                CommonUtils.showShortToast(this, "提现金额必须大于0");
            }
        }
            break;
        default:
            break;
        }
    }

}
