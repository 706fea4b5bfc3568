/*
 * Withdraw screen where the user enters a receiving account on the unionpay, alipay or tenpay tab,
 * plus an amount. Each type's id and name live in String fields, seeded from the AccountInfo
 * extra. Switching tabs first saves the visible inputs into the old type's fields, then changes
 * payType, then restores the new type's fields and shows only its layout. On submit the current
 * type's inputs are read and checked, and the amount is checked against the maximum. A
 * ProfileManager is then started with a WithdrawProfileListener that carries the amount, and the
 * popup is shown.
 */
package com.cynelia.capital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ProfileManager;
import com.cynelia.util.CommonUtils;

/**
 * 没有绑定账号，填写账号并提现
 * 
 */
public class WithdrawFundWithNoAccountActivity extends WithdrawFundActivity
        implements
            View.OnClickListener {

    private static final String BALANCE_WITHDRAW_TITLE = "余额提现";

    /**
     * validateAccount shows this whenever the account or the name is missing.
     */
    final private String accountNotice = "告诉我们您的收款账户，成交后我们将付款到这个账户。";
    private View alipayLayout;
    private View alipayTab;
    private View tenpayLayout;
    private View tenpayTab;
    private View unionpayLayout;
    private View unionpayTab;

    private EditText alipayIdInput;
    private EditText alipayNameInput;
    private EditText tenpayIdInput;
    private EditText tenpayNameInput;
    EditText unionpayNumberInput;
    private EditText unionpayNameInput;

    public static final String EXTRA_MAX_AMOUNT = "xjy_max_amount";

    private double maxAmount = 0.0;

    EditText amountInput = null;

    /**
     * Saved id and name for each pay type, so text typed on one tab survives a switch to another
     * tab and back; showSelectedPayType writes them back into the inputs.
     */
    String alipayId;
    String alipayName;
    String tenpayId;
    String tenpayName;
    String unionpayNumber;
    String unionpayName;

    /**
     * The selected tab starts as UNIONPAY, so onCreate opens on the unionpay layout.
     */
    PaymentType payType = PaymentType.UNIONPAY;

    /**
     * Opens this screen for a result; payAccounts must not be null, since onCreate reads its
     * fields without a check.
     */
    public static void start(final Activity activityStart,
            AccountInfo payAccounts, double maxAmount, int requestCode) {
        Intent intent = new Intent(activityStart,
                WithdrawFundWithNoAccountActivity.class);
        intent.putExtra(AccountInfo.EXTRA_PAY_ACCOUNTS, payAccounts);
        intent.putExtra(EXTRA_MAX_AMOUNT, maxAmount);
        activityStart.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an access key the screen closes before any view or field is set up.
        if (AuthSession.getAccessKey() == null) {
            finish();
        } else {

            setContentView(R.layout.withdraw_balance_with_no_account_activity);

            Intent intent = getIntent();
            AccountInfo payAccounts = (AccountInfo) intent
                    .getSerializableExtra(AccountInfo.EXTRA_PAY_ACCOUNTS);
            // These seed the per-type fields from the extra; showSelectedPayType below copies the
            // unionpay ones into the inputs.
            alipayId = payAccounts.alipayId;
            alipayName = payAccounts.alipayName;
            unionpayNumber = payAccounts.unionpayNumber;
            unionpayName = payAccounts.unionpayName;
            tenpayId = payAccounts.tenpayId;
            tenpayName = payAccounts.tenpayName;
            maxAmount = intent.getDoubleExtra(EXTRA_MAX_AMOUNT, 0.0);

            bindBackButton();
            setTitle(BALANCE_WITHDRAW_TITLE);

            findViewById(R.id.withdraw_button).setOnClickListener(this);

            TextView textViewMaxAmount = (TextView) findViewById(R.id.textviewMaxWithdrawAmount);
            textViewMaxAmount.setText("可提现余额：" + CommonUtils.formatTwoDecimals(maxAmount));
            textViewMaxAmount.requestFocus();

            amountInput = (EditText) findViewById(R.id.withdraw_amount);
            String maxText = CommonUtils.formatTwoDecimals(maxAmount);
            amountInput.setText(maxText);

            // 支付宝
            alipayIdInput = (EditText) findViewById(R.id.textview_alipay_id);
            alipayNameInput = (EditText) findViewById(R.id.textview_alipay_name);
            alipayLayout = findViewById(R.id.alipayLayout);
            alipayTab = findViewById(R.id.alipayTab);
            alipayTab.setOnClickListener(this);

            // 财付通
            tenpayIdInput = (EditText) findViewById(R.id.textview_tenpay_id);
            tenpayNameInput = (EditText) findViewById(R.id.textview_tenpay_name);
            tenpayLayout = findViewById(R.id.tenpayLayout);
            tenpayTab = findViewById(R.id.tenpayTab);
            tenpayTab.setOnClickListener(this);

            // 银联卡
            unionpayNumberInput = (EditText) findViewById(R.id.textview_unionpay_number);
            unionpayNameInput = (EditText) findViewById(R.id.textview_unionpay_name);
            unionpayLayout = findViewById(R.id.cardCaifutongLayout);
            unionpayTab = findViewById(R.id.cardCaifutongTab);
            unionpayTab.setOnClickListener(this);
            // Attached before showSelectedPayType, so restoring the unionpay number goes through
            // this watcher.
            unionpayNumberInput.addTextChangedListener(new CardNumberWatcher(this));

            showSelectedPayType();

            // Added after the prefill, so the initial maximum text is not passed through it.
            amountInput.addTextChangedListener(new DecimalLimitWatcher2(this));
        }

    }

    /**
     * 选取银联账号
     */
    private void selectUnionpay() {
        // Must run while payType still names the old tab, or its typed text would be lost or
        // stored under the new type; the same order holds in selectAlipay and selectTenpay.
        saveCurrentInputs();
        payType = PaymentType.UNIONPAY;
        showSelectedPayType();
    }

    /**
     * 选取支付宝账号
     */
    private void selectAlipay() {
        saveCurrentInputs();
        payType = PaymentType.ALIPAY;
        showSelectedPayType();
    }

    /**
     * 选取财付通账号
     */
    private void selectTenpay() {
        saveCurrentInputs();
        payType = PaymentType.TENPAY;
        showSelectedPayType();
    }

    /**
     * 读取当前支付类型EditText输入
     */
    private void saveCurrentInputs() {
        switch (payType) {
        case UNIONPAY:
            readUnionpayInputs();
            break;
        case ALIPAY:
            readAlipayInputs();
            break;
        case TENPAY:
            readTenpayInputs();
            break;
        }
    }

    /**
     * 读取支付宝的EditText输入
     */
    private void readAlipayInputs() {
        // Trimmed text is stored, so spaces around an id are gone when the tab is restored.
        alipayId = alipayIdInput.getText().toString().trim();
        alipayName = alipayNameInput.getText().toString().trim();
    }

    /**
     * 读取财付通的EditText输入
     */
    private void readTenpayInputs() {
        tenpayId = tenpayIdInput.getText().toString().trim();
        tenpayName = tenpayNameInput.getText().toString().trim();
    }

    /**
     * 读取银联的EditText输入
     */
    private void readUnionpayInputs() {
        unionpayNumber = unionpayNumberInput.getText().toString().trim();
        unionpayName = unionpayNameInput.getText().toString().trim();
    }

    /**
     * 显示选取的支付方式
     */
    private void showSelectedPayType() {
        switch (payType) {
        case UNIONPAY:
            restoreUnionpayInputs();
            showUnionpayOnly();
            break;
        case ALIPAY:
            restoreAlipayInputs();
            showAlipayOnly();
            break;
        case TENPAY:
            restoreTenpayInputs();
            showTenpayOnly();
            break;
        }
    }

    /**
     * 恢复之前支付宝的EditText输入
     */
    private void restoreAlipayInputs() {
        alipayIdInput.setText(alipayId);
        alipayNameInput.setText(alipayName);
    }

    /**
     * 恢复之前财付通的EditText输入
     */
    private void restoreTenpayInputs() {
        tenpayIdInput.setText(tenpayId);
        tenpayNameInput.setText(tenpayName);
    }

    /**
     * 恢复之前银联的EditText输入
     */
    private void restoreUnionpayInputs() {
        unionpayNumberInput.setText(unionpayNumber);
        unionpayNameInput.setText(unionpayName);
    }

    /**
     * 显示支付宝
     */
    private void showAlipayOnly() {
        // The chosen type shows its form and hides its tab, and the two hide calls do the reverse
        // for the others, so one form is open while the other two show as tabs.
        alipayLayout.setVisibility(View.VISIBLE);
        alipayTab.setVisibility(View.GONE);
        hideUnionpayOnly();
        hideTenpayOnly();
    }

    /**
     * 显示财付通
     */
    private void showTenpayOnly() {
        tenpayLayout.setVisibility(View.VISIBLE);
        tenpayTab.setVisibility(View.GONE);
        hideAlipayOnly();
        hideUnionpayOnly();
    }

    /**
     * 显示银联
     */
    private void showUnionpayOnly() {
        unionpayLayout.setVisibility(View.VISIBLE);
        unionpayTab.setVisibility(View.GONE);
        hideAlipayOnly();
        hideTenpayOnly();
    }

    /**
     * 隐藏银联
     */
    private void hideUnionpayOnly() {
        unionpayLayout.setVisibility(View.GONE);
        unionpayTab.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏支付宝
     */
    private void hideAlipayOnly() {
        alipayLayout.setVisibility(View.GONE);
        alipayTab.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏财付通
     */
    private void hideTenpayOnly() {
        tenpayLayout.setVisibility(View.GONE);
        tenpayTab.setVisibility(View.VISIBLE);
    }

    /**
     * 是否是支付宝
     */
    private boolean isAlipaySelected() {
        return payType == PaymentType.ALIPAY;
    }

    /**
     * 校验支付账号和姓名
     */
    private boolean validateAccount(String account, String name) {
        boolean ok = false;
        if (account != null && account.length() > 0) {
            if (name != null && name.length() > 0) {
                ok = true;
            } else {
                CommonUtils.showShortToast(this, accountNotice);
            }
        } else {
            CommonUtils.showShortToast(this, accountNotice);
        }
        return ok;
    }

    /**
     * 点击确定提现
     */
    private void submitWithdraw() {
        switch (payType) {
        case UNIONPAY:
            // Read again here because text typed since the last tab switch is only in the
            // EditTexts, not yet in the fields.
            readUnionpayInputs();
            if (!validateAccount(unionpayNumber, unionpayName)) {
                return;
            }
            break;
        case ALIPAY:
            readAlipayInputs();
            if (!validateAccount(alipayId, alipayName)) {
                return;
            }
            break;
        case TENPAY:
            readTenpayInputs();
            if (!validateAccount(tenpayId, tenpayName)) {
                return;
            }
            break;
        }

        // The alipay id must also pass CommonUtils.isMobileNumber or isEmail; the other types get
        // no format check here.
        if (isAlipaySelected()) {
            if (!(CommonUtils.isMobileNumber(alipayId) || CommonUtils.isEmail(alipayId))) {
                CommonUtils.showLongToast(this, "请输入有效的支付宝账号（支付宝账号为邮箱地址或手机号码）");
                return;
            }
        }

        double amount = parseAmountInput();

        // The order is the maximum first, then 0 or below, which also catches unparsable input
        // read as 0. Example: with maxAmount 50.0, an input of 50.01 gives the limit toast.
        if (amount > maxAmount) {
            CommonUtils.showShortToast(this, "提现金额不能超过最大可用金额：" + maxAmount);
            return;
        } else if (amount <= 0) {
            CommonUtils.showShortToast(this, "提现金额必须大于0");
            return;
        }

        // The amount is given to the WithdrawProfileListener set as the manager's listener before
        // loadProfile is called; the popup is shown after that call.
        ProfileManager profileManager = new ProfileManager();
        profileManager.listener = new WithdrawProfileListener(this, amount);
        profileManager.loadProfile();
        showPopup();

    }

    /**
     * 解析提现金额，无效输入时为0
     */
    private double parseAmountInput() {
        // Any parse failure, including empty text, is logged and gives 0.0.
        double amount = 0.0;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }

    @Override
    public void onClick(View v) {
        // The unionpay tab uses the cardCaifutongTab id, the same one onCreate looks up for
        // unionpayTab.
        switch (v.getId()) {
        case R.id.alipayTab:
            selectAlipay();
            break;
        case R.id.cardCaifutongTab:
            selectUnionpay();
            break;
        case R.id.tenpayTab:
            selectTenpay();
            break;
        case R.id.withdraw_button:
            submitWithdraw();
            break;
        }
    }

}
