/*
 * Shows the fund balance and starts withdrawals. With an access key, the screen hides its content
 * and requests the balance through ApiRequests.submitAccount with a listener bound to this
 * activity. onBalanceLoaded then fills the texts and decides which of the frozen, withdraw and
 * withdrawing views appear. Tapping withdraw with a positive available balance requests the
 * profile through ApiRequests.submitAt. onProfileLoaded opens one of two withdraw screens for
 * result, and a RESULT_OK reloads the balance. The frozen entry opens FundFrozenListActivity.
 */
package com.cynelia.capital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.util.CommonUtils;

public class CapitalAccountActivity extends XJYActivity implements View.OnClickListener {
	/**
	 * Request code shared by both withdraw screens.
	 */
	private static final int REQUEST_WITHDRAW = 1;

	public static void start(final Context context) {
		final Intent intent = new Intent(context, CapitalAccountActivity.class);
		context.startActivity(intent);
	}

	private final String title = "资金账户";

	View contentArea;
	/**
	 * Last balance response, which is null until loaded or when the response was null; its
	 * available amount becomes the withdraw limit.
	 */
	FundDetail balance;

	View withdrawButton, noBalanceHint;
	TextView balanceText, frozenText, availableText, withdrawingText;

	View frozenLabel, frozenEntry;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an access key, the screen closes before any layout is set or request is made.
		if (AuthSession.getAccessKey() == null) {
			finish();
		} else {
			setContentView(R.layout.capital_act_capitalaccount);
			withdrawButton = findViewById(R.id.withdraw);
			withdrawButton.setOnClickListener(this);
			noBalanceHint = findViewById(R.id.no_balance_hint);
			balanceText = (TextView) findViewById(R.id.balance);
			frozenText = (TextView) findViewById(R.id.frozen);
			availableText = (TextView) findViewById(R.id.available);
			withdrawingText = (TextView) findViewById(R.id.withdrawing);
			frozenLabel = findViewById(R.id.frozen_label);
			frozenEntry = findViewById(R.id.frozen_entry);
			frozenEntry.setOnClickListener(this);
			contentArea = findViewById(R.id.content_area);
			contentArea.setVisibility(View.INVISIBLE);
			loadBalance();
			bindBackButton();
			setTitle(title);
			bindRightButton();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.withdraw:
				registerReturnHomeReceiver();
				break;

			case R.id.frozen_entry:
				ensurePopup();
				break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_WITHDRAW:
				// Only a completed withdrawal reloads; a cancelled one leaves the shown balance as
				// it is.
				if (resultCode == RESULT_OK) {
					loadBalance();
				}
				break;
		}
	}

	/**
	 * Gates the withdraw flow: it needs a loaded balance with more than zero available, otherwise
	 * only a toast appears.
	 */
	private void registerReturnHomeReceiver() {
		if (balance != null && balance.available > 0.0) {
			isMenuShowing();
		} else {
			CommonUtils.showShortToast(this, "可用余额不足~");
		}
	}

	private void ensurePopup() {
		Intent intent = new Intent(this, FundFrozenListActivity.class);
		startActivity(intent);
	}

	/**
	 * Calls showPopup, then requests the profile with a CapitalAccountResponseListener bound to
	 * this activity.
	 */
	private void isMenuShowing() {
		showPopup();
		AuthSession.getAccessKey();
		final CapitalAccountResponseListener listener = new CapitalAccountResponseListener(this);
		ApiRequests.submitAt(listener);
	}

	/**
	 * Casts the response to GetProfileResponse. A profile with any verified account goes to the
	 * account-based withdraw screen; otherwise the no-account screen is used. A null profile only
	 * shows a toast.
	 */
	void onProfileLoaded(final BaseResponse response) {
		final Profile profile = ((GetProfileResponse) response).profile;
		if (profile == null) {
			CommonUtils.showShortToast(this, "从服务器获取数据失败（pf）");
		} else if (profile.alipayVerified || profile.tenpayVerified || profile.isUnionpayVerified) {
			startWithdrawWithAccount(profile);
		} else {
			startWithdrawWithoutAccount(profile);
		}
	}

	/**
	 * Picks one account in fixed order: alipay, then tenpay, then unionpay. A profile verified for
	 * tenpay and unionpay therefore gets type 1 with the tenpay id and name. Needs balance to be
	 * non-null.
	 */
	private void startWithdrawWithAccount(final Profile profile) {
		final Intent intent = new Intent(this, WithdrawFundWithAccountActivity.class);
		intent.putExtra("xjy_max_amount", balance.available);
		if (profile.alipayVerified) {
			putAccountExtras(intent, 0, profile.alipayId,
					profile.alipayName);
		} else if (profile.tenpayVerified) {
			putAccountExtras(intent, 1, profile.tenpayId,
					profile.tenpayName);
		} else if (profile.isUnionpayVerified) {
			putAccountExtras(intent, 2, profile.unionpayNumber,
					profile.unionpayName);
		}
		startActivityForResult(intent, REQUEST_WITHDRAW);
	}

	/**
	 * Writes the pay type code chosen by the caller, plus the account id and name, under the xjy_
	 * extra keys.
	 */
	static void putAccountExtras(final Intent intent, final int type, final String accountId, final String accountName) {
		intent.putExtra("xjy_pay_type", type);
		intent.putExtra("xjy_account_id", accountId);
		intent.putExtra("xjy_account_name", accountName);
	}

	/**
	 * Copies the profile into an AccountInfo and opens the no-account withdraw screen with the
	 * available amount, for result under REQUEST_WITHDRAW.
	 */
	private void startWithdrawWithoutAccount(final Profile profile) {
		final AccountInfo accountInfo = new AccountInfo();
		accountInfo.copyFromProfile(profile);
		WithdrawFundWithNoAccountActivity.start(this, accountInfo, balance.available, REQUEST_WITHDRAW);
	}

	/**
	 * Shows the server's description when a response exists, otherwise the generic no-data toast.
	 */
	void showProfileError(final BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
	}

	/**
	 * Calls showPopup and requests the fund detail; this runs on create and after a successful
	 * withdrawal.
	 */
	private void loadBalance() {
		showPopup();
		final CapitalAccountBindResponseListener listener = new CapitalAccountBindResponseListener(this);
		ApiRequests.submitAccount(listener);
	}

	/**
	 * Renders the stored balance the same way onBalanceLoaded does, without replacing it; with no
	 * balance, nothing changes.
	 */
	private void refreshBalanceView() {
		if (balance != null) {
			balanceText.setText(CommonUtils.formatTwoDecimals(balance.amount) + "元");
			if (balance.frozen > 0) {
				frozenEntry.setVisibility(View.VISIBLE);
				frozenLabel.setVisibility(View.VISIBLE);
				frozenText.setText("冻结中：" + CommonUtils.formatTwoDecimals(balance.frozen));
			} else {
				frozenEntry.setVisibility(View.GONE);
				frozenLabel.setVisibility(View.GONE);
			}
			availableText.setText("可用余额：" + CommonUtils.formatTwoDecimals(balance.available));
			if (balance.available > 0) {
				withdrawButton.setVisibility(View.VISIBLE);
				noBalanceHint.setVisibility(View.GONE);
			} else {
				withdrawButton.setVisibility(View.GONE);
				noBalanceHint.setVisibility(View.VISIBLE);
			}
			if (balance.transfering > 0) {
				withdrawingText.setVisibility(View.VISIBLE);
				withdrawingText.setText("提现中的金额：" + CommonUtils.formatTwoDecimals(balance.transfering));
			} else {
				withdrawingText.setVisibility(View.GONE);
			}
			contentArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Casts the response to FundDetail and stores it even when null, in which case the views stay
	 * as they were. Each optional view needs a positive amount: frozen shows the frozen entry,
	 * available shows the withdraw button instead of the hint, and transfering shows the
	 * in-progress line.
	 */
	void onBalanceLoaded(BaseResponse response) {
		balance = (FundDetail)response;
		if (balance != null) {
			balanceText.setText(CommonUtils.formatTwoDecimals(balance.amount) + "元");
			if (balance.frozen > 0) {
				frozenEntry.setVisibility(View.VISIBLE);
				frozenLabel.setVisibility(View.VISIBLE);
				frozenText.setText("冻结中：" + CommonUtils.formatTwoDecimals(balance.frozen));
			} else {
				frozenEntry.setVisibility(View.GONE);
				frozenLabel.setVisibility(View.GONE);
			}
			availableText.setText("可用余额：" + CommonUtils.formatTwoDecimals(balance.available));
			if (balance.available > 0) {
				withdrawButton.setVisibility(View.VISIBLE);
				noBalanceHint.setVisibility(View.GONE);
			} else {
				withdrawButton.setVisibility(View.GONE);
				noBalanceHint.setVisibility(View.VISIBLE);
			}
			if (balance.transfering > 0) {
				withdrawingText.setVisibility(View.VISIBLE);
				withdrawingText.setText("提现中的金额：" + CommonUtils.formatTwoDecimals(balance.transfering));
			} else {
				withdrawingText.setVisibility(View.GONE);
			}
			contentArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the response description or a no-data toast, then calls finishDelayed in either case.
	 */
	void onWithdrawDone(final BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
		finishDelayed();
	}
}
