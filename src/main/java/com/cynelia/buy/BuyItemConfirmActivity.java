/*
 * Confirms the purchase of one item. onCreate reads the item id, name, integer price, address
 * index and optional custom address from the launching Intent, shows the name and price, then
 * requests the account's funds. When the funds arrive, onBalanceLoaded compares the available
 * balance with the price. It then adds either the enough-fund or the not-enough-fund payment
 * fragment, each given an adapter constructed with this activity. Requests are built by
 * buildPayParams and sent by submitOrder (the whole price as fund) or submitWithPayment (a
 * provider, optionally with the balance as fund). A successful provider order opens the payment
 * screen, and its result code 3 is passed back to this activity's caller.
 */
package com.cynelia.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.BuyItemRequest;
import com.cynelia.data.mode.BuyItemResponse;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.ShippingAddress;
import com.cynelia.image.RequestManager;
import com.cynelia.util.CommonUtils;

public class BuyItemConfirmActivity extends XJYReturnHomeFragmentActivity
{
	public static final String ITEM_ID_KEY = "xjy_item_id";
	public static final String ITEM_NAME_KEY = "xjy_item_name";
	public static final String ITEM_PRICE_KEY = "xjy_item_price";
	public static final String ADDRESS_INDEX_KEY = "xjy_address_index";
	/**
	 * Request code for the payment screen; onActivityResult only reacts to results carrying it.
	 */
	private static final int PAY_REQUEST_CODE = 1;

	private static final String BUY_TITLE = "购 买";

	private String itemId;
	private String itemName;
	/**
	 * Whole-currency price; stays 0 when the Intent lacks the extra, and then any non-negative
	 * balance picks the enough-fund fragment.
	 */
	int itemPrice = 0;
	private int addressIndex = 0;
	/**
	 * Null unless the caller passed a custom address; buildPayParams then sends only the index.
	 */
	private ShippingAddress shippingAddress = null;

	/**
	 * Available funds from the account response; 0 until onBalanceLoaded runs.
	 */
	double balance = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without an access key the activity finishes at once, with no layout, so none of the
		// fields below are set.
		if (com.cynelia.data.AuthSession.getAccessKey() == null)
		{
			finish();
		}
		else
		{
			final Intent intent = getIntent();
			itemId = intent.getStringExtra(ITEM_ID_KEY);
			itemName = intent.getStringExtra(ITEM_NAME_KEY);
			itemPrice = intent.getIntExtra(ITEM_PRICE_KEY, 0);
			addressIndex = intent.getIntExtra(ADDRESS_INDEX_KEY, 0);
			// This key is a literal rather than one of the constants above; a missing extra leaves
			// the address null.
			shippingAddress = (ShippingAddress) intent.getSerializableExtra("shipping_address");

			// The price is shown as an integer, e.g. 100 becomes "￥100", with no decimals.
			setContentView(R.layout.xjy_buy_item_confirm);
			((TextView) findViewById(R.id.item_name)).setText(itemName);
			((TextView) findViewById(R.id.price)).setText("￥" + itemPrice);

			// The loading indicator goes up before the funds request; the payment fragment is only
			// added once the response reaches onBalanceLoaded.
			showLoading();
			ApiRequests.submitAccount(new BuyItemConfirmResponseListener(this));

			bindBackButton();
			setTitle(BUY_TITLE);
			bindRightButton();
		}
	}

	private void onRecordStart()
	{
		// Re-reads the same extras with the same defaults as onCreate, overwriting any values set
		// since.
		Intent intent = getIntent();
		itemId = intent.getStringExtra(ITEM_ID_KEY);
		itemName = intent.getStringExtra(ITEM_NAME_KEY);
		itemPrice = intent.getIntExtra(ITEM_PRICE_KEY, 0);
		addressIndex = intent.getIntExtra(ADDRESS_INDEX_KEY, 0);
		shippingAddress = (ShippingAddress) intent.getSerializableExtra("shipping_address");
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 3 from the payment screen counts; the activity hands the same code to its
		// caller and closes, while other results leave it open.
		if (resultCode == 3 && requestCode == PAY_REQUEST_CODE)
		{
			setResult(3);
			finish();
		}
	}

	private void refreshData()
	{
		// Repeats the funds request; because onBalanceLoaded adds rather than replaces, each
		// reload puts another fragment into R.id.content.
		showLoading();
		ApiRequests.submitAccount(new BuyItemConfirmResponseListener(this));
	}

	void onBalanceLoaded(BaseResponse bres)
	{
		// Assumes the response is a FundDetail; any other subtype throws ClassCastException here.
		FundDetail res = (FundDetail) bres;
		balance = res.available;

		Fragment fragment = null;
		// Equality counts as enough: balance 100 with price 100 takes the first branch, balance
		// 99.5 the second.
		if (balance >= itemPrice)
		{
			BuyWithEnoughFundFragment f = BuyWithEnoughFundFragment.newInstance(itemPrice);
			f.setPayListener(new BuyItemConfirmCallbackAdapter(this));
			fragment = f;
		}
		else
		{
			BuyWithNotEnoughFundFragment f = BuyWithNotEnoughFundFragment.newInstance(itemPrice, balance);
			f.setPayListener(new BuyItemConfirmResultCallbackAdapter(this));
			fragment = f;
		}
		// commitAllowingStateLoss lets the commit go through even when the response arrives after
		// the activity saved its state, at the cost of that fragment not being restored.
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

	/**
	 * Same choice as onBalanceLoaded, using the stored balance instead of a fresh response.
	 */
	private void showPaymentFragment()
	{
		Fragment fragment = null;
		if (balance >= itemPrice)
		{
			BuyWithEnoughFundFragment f = BuyWithEnoughFundFragment.newInstance(itemPrice);
			f.setPayListener(new BuyItemConfirmCallbackAdapter(this));
			fragment = f;
		}
		else
		{
			BuyWithNotEnoughFundFragment f = BuyWithNotEnoughFundFragment.newInstance(itemPrice, balance);
			f.setPayListener(new BuyItemConfirmResultCallbackAdapter(this));
			fragment = f;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

	void handleOrderResult(final BaseResponse response)
	{
		// Shows the server's description whether or not the order succeeded; null means no data
		// came back.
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
	 * Shared base of both requests; the session id is read at call time, and the custom address is
	 * added only when present.
	 */
	final BuyItemRequest buildPayParams()
	{
		BuyItemRequest request = new BuyItemRequest();
		request.addressIndex = addressIndex;
		request.itemId = itemId;
		request.sessionId = AuthSession.getAccessKey();
		if (shippingAddress != null)
		{
			// 自定义地址
			request.address = shippingAddress;
		}
		return request;
	}

	void submitOrder()
	{
		BuyItemRequest request = buildPayParams();
		// The whole price is the fund, widened from int to double.
		request.fund = itemPrice;

		showLoading();
		// 发出支付请求
		RequestManager.getInstance().sendRequest(request, new BuyItemConfirmResultListener(this));
	}

	@Override
	public final void finishDelayed()
	{
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread.
		new Handler().postDelayed(new BuyItemConfirmFinishRunnable(this), 1200L);
	}

	void submitWithPayment(final boolean useBalance, final String payment)
	{
		BuyItemRequest request = buildPayParams();
		request.paymentProvider = payment;
		// Only when useBalance is set does the request carry the balance as fund; otherwise fund
		// keeps whatever BuyItemRequest starts with.
		if (useBalance)
		{
			request.fund = balance;
		}

		showLoading();
		// 发出支付请求
		RequestManager.getInstance().sendRequest(request, new BuyItemConfirmPayListener(this, payment, useBalance));
	}

	void handlePayResult(final BaseResponse response, final String payment, final boolean useBalance)
	{
		if (response != null)
		{
			if (response.succeeded)
			{
				// A successful response must be a BuyItemResponse carrying the payment url, or the
				// cast throws.
				final BuyItemResponse obj = (BuyItemResponse) response;
				final String url = obj.url;
				double fee = itemPrice;
				if (useBalance)
				{
					// The provider fee is what the balance leaves: price 100 and balance 30.5 give
					// 69.5; without balance it is the full 100.
					fee -= balance;
				}
				Navigator.openPayForResult(this, url, payment, fee, 0, PAY_REQUEST_CODE);
			}
			else
			{
				CommonUtils.showShortToast(this, response.description);
			}
		}
		else
		{
			CommonUtils.showNoDataToast(this);
		}
	}

	private void openPayment(final String url, final String payment, final boolean useBalance)
	{
		// Same fee rule as handlePayResult, for a url already in hand.
		double fee = itemPrice;
		if (useBalance)
		{
			fee -= balance;
		}
		Navigator.openPayForResult(this, url, payment, fee, 0, PAY_REQUEST_CODE);
	}
}
