/*
 * Confirms buying a membership for a term read from the launching Intent. onCreate looks up the
 * title and integer fee for that term through VipInfo, shows an agreement mark that starts
 * accepted, and requests the account's funds. onBalanceLoaded then adds the enough-fund or
 * not-enough-fund payment fragment, depending on whether the available balance covers the fee.
 * Orders go out through ApiRequests.submitLocation: submitRenewal sends the whole fee as fund with
 * no provider, and submitVipOrder sends a fund amount with a provider. A returned url opens the
 * payment screen, and its result code 3 finishes this activity with that same code.
 */
package com.cynelia.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.WapPageActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.BuyMembershipResponse;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.VipInfo;
import com.cynelia.util.CommonUtils;

public class BuyVipConfirmActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener
{
	public static final String VIP_DUE_TIME_KEY = "xjy_vip_due_time";
	private static final int PAY_REQUEST_CODE = 1;
	private final String buyTitle = "购买";
	/**
	 * The %s is filled in onCreate with VipInfo.getVipDueTimeString(dueTime).
	 */
	private String vipTitleFormat = "集市会员（%s）";

	/**
	 * Its visibility doubles as the agreement state: VISIBLE means accepted, INVISIBLE means not.
	 */
	View agreementView;

	/**
	 * Stays 0 until onBalanceLoaded stores the available funds.
	 */
	double balance = 0;
	/**
	 * Term read from the Intent, 0 when the extra is missing; vipFee and the title are derived
	 * from it.
	 */
	private int dueTime = 0;
	int vipFee = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without an access key, the activity finishes without setting up the view or loading
		// funds.
		if (com.cynelia.data.AuthSession.getAccessKey() == null)
		{
			finish();
		}
		else
		{
			final Intent intent = getIntent();
			dueTime = intent.getIntExtra(VIP_DUE_TIME_KEY, 0);

			setContentView(R.layout.xjy_buy_vip_confirm);
			((TextView) findViewById(R.id.item_name)).setText(String.format(vipTitleFormat,
					VipInfo.getVipDueTimeString(dueTime)));

			vipFee = VipInfo.getVipFee(dueTime);
			((TextView) findViewById(R.id.price)).setText("￥" + vipFee);

			agreementView = findViewById(R.id.agreement_contract);
			// The mark starts visible, so isAgreementChecked is true until the user taps the
			// checkbox.
			agreementView.setVisibility(View.VISIBLE);
			findViewById(R.id.prompt_vip_agreement).setOnClickListener(this);
			findViewById(R.id.agreement_checkbox).setOnClickListener(this);

			showLoading();
			ApiRequests.submitAccount(new BuyVipConfirmResponseListener(this));

			bindBackButton();
			setTitle(buyTitle);
			bindRightButton();
		}
	}

	/**
	 * Re-reads only the term; vipFee and the title are not recomputed from it.
	 */
	private void reloadDueTime()
	{
		final Intent intent = getIntent();
		dueTime = intent.getIntExtra(VIP_DUE_TIME_KEY, 0);
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.prompt_vip_agreement:
			// 会员服务条款
			final Intent intent = new Intent(BuyVipConfirmActivity.this, WapPageActivity.class);
			intent.putExtra("xjy_key_title", "会员服务条款");
			intent.putExtra("xjy_key_url",
					"http://mobile43.market.example/vipagreement/index.html");
			startActivity(intent);
			break;

		case R.id.agreement_checkbox:
			// INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift on
			// each tap.
			if (agreementView.getVisibility() == View.VISIBLE)
			{
				agreementView.setVisibility(View.INVISIBLE);
			}
			else
			{
				agreementView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Same toggle as the checkbox case in onClick.
	 */
	private void toggleAgreement()
	{
		if (agreementView.getVisibility() == View.VISIBLE)
		{
			agreementView.setVisibility(View.INVISIBLE);
		}
		else
		{
			agreementView.setVisibility(View.VISIBLE);
		}
	}

	private void openAgreement()
	{
		final Intent intent = new Intent(this, WapPageActivity.class);
		intent.putExtra("xjy_key_title", "会员服务条款");
		intent.putExtra("xjy_key_url", "http://mobile43.market.example/vipagreement/index.html");
		startActivity(intent);
	}

	/**
	 * Same fragment choice as onBalanceLoaded, using the stored balance.
	 */
	private void showPaymentFragment()
	{
		Fragment fragment = null;
		if (balance >= vipFee)
		{
			BuyWithEnoughFundFragment f = BuyWithEnoughFundFragment.newInstance(vipFee);
			f.setPayListener(new BuyVipConfirmCallbackAdapter(this));
			fragment = f;
		}
		else
		{
			BuyWithNotEnoughFundFragment f = BuyWithNotEnoughFundFragment.newInstance(vipFee, balance);
			f.setPayListener(new BuyVipConfirmResultCallbackAdapter(this));
			fragment = f;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 counts as paid; any other result code from the payment screen goes to
		// onPayCancel.
		if (requestCode == PAY_REQUEST_CODE)
		{
			if (resultCode == 3)
			{
				onRecordStart();
			}
			else
			{
				onPayCancel();
			}
		}
	}

	protected void onRecordStart()
	{
		setResult(3);
		finish();
	}

	/**
	 * Does nothing here; being protected, it can be overridden by a subclass to react to any non-3
	 * result.
	 */
	protected void onPayCancel()
	{
	}

	private void refreshData()
	{
		showLoading();
		ApiRequests.submitAccount(new BuyVipConfirmResponseListener(this));
	}

	void onBalanceLoaded(BaseResponse bres)
	{
		// Assumes a FundDetail response; another subtype throws ClassCastException.
		FundDetail res = (FundDetail) bres;
		balance = res.available;

		Fragment fragment = null;
		// A balance equal to the fee counts as enough, e.g. 30 against 30.
		if (balance >= vipFee)
		{
			BuyWithEnoughFundFragment f = BuyWithEnoughFundFragment.newInstance(vipFee);
			f.setPayListener(new BuyVipConfirmCallbackAdapter(this));
			fragment = f;
		}
		else
		{
			BuyWithNotEnoughFundFragment f = BuyWithNotEnoughFundFragment.newInstance(vipFee, balance);
			f.setPayListener(new BuyVipConfirmResultCallbackAdapter(this));
			fragment = f;
		}
		// Adds rather than replaces, so a second funds response through refreshData stacks another
		// fragment.
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

	void handleOrderResult(final BaseResponse response)
	{
		if (response != null)
		{
			CommonUtils.showShortToast(this, response.description);
		}
		else
		{
			CommonUtils.showNoDataToast(this);
		}
	}

	/**
	 * Same handling as handleOrderResult: the server description, or a no-data toast on null.
	 */
	void handleRenewResult(final BaseResponse response)
	{
		if (response != null)
		{
			CommonUtils.showShortToast(this, response.description);
		}
		else
		{
			CommonUtils.showNoDataToast(this);
		}
	}

	void submitVipOrder(final double fund, final String payment)
	{
		// The network check comes first, so offline there is neither a spinner nor a request.
		if (!CommonUtils.isNetworkAvailable(this))
		{
			CommonUtils.showNoNetworkToast(this);
		}
		else
		{
			showLoading();
			// The fee, the fund part and the provider go to the server; payment and fund also ride
			// in the listener so handlePayResult gets them back.
			ApiRequests
					.submitLocation(vipFee, fund, payment, new BuyVipConfirmPriceListener(this, payment, fund));
		}
	}

	void handlePayResult(final BaseResponse response, final String payment, final double fund)
	{
		// A null response or any other type is ignored silently here, unlike in the order and
		// renewal handlers.
		if (response instanceof BuyMembershipResponse)
		{
			final BuyMembershipResponse obj = (BuyMembershipResponse) response;
			final String url = obj.url;
			if (url != null)
			{
				// The provider amount is the fee minus the fund part: fee 30 and fund 12.5 leave
				// 17.5.
				Navigator.openPayForResult(this, url, payment, vipFee - fund, 1, PAY_REQUEST_CODE);
			}
			else
			{
				CommonUtils.showShortToast(this, "数据错误，请重试~");
			}
		}
	}

	private void openPayment(final String url, final String payment, final double fund)
	{
		Navigator.openPayForResult(this, url, payment, vipFee - fund, 1, PAY_REQUEST_CODE);
	}

	void submitRenewal()
	{
		if (!CommonUtils.isNetworkAvailable(this))
		{
			CommonUtils.showNoNetworkToast(this);
		}
		else
		{
			showLoading();
			// Fund equals the whole fee and the provider is null, so nothing is left for a
			// provider to collect.
			ApiRequests.submitLocation(vipFee, vipFee, null, new BuyVipConfirmSimpleListener(this));
		}
	}

	/**
	 * Reads the agreement state from the mark's visibility, which the checkbox toggles in onClick.
	 */
	boolean isAgreementChecked()
	{
		return (agreementView.getVisibility() == View.VISIBLE);
	}

	void showAgreementHint()
	{
		CommonUtils.showShortToast(this, "同意《\"集市会员\"服务条款》后，才可进行下一步。");
	}
}
