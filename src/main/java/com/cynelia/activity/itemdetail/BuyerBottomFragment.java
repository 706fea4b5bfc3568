/*
 * Builds the buyer's bottom action bar on an item page and routes its three buttons to chat, buy
 * or bargain. Every action first checks login through AuthSession and, when no user is logged in,
 * hands off to the login callback the host set. Buying sends an unpriced item to the bargain
 * dialog and an insured item straight to the buy flow; any other item first gets a risk estimate,
 * which handleCheckResult turns into either the buy flow or a ChoiceDialog. The buy flow starts
 * one of two activities for a result, and result code 3 asks the host ItemDetailActivity to
 * reload. The fragment needs an "ItemDetail" argument, and the host should set its callbacks
 * through the setters before the buttons are used.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.buy.BuyActivity;
import com.cynelia.buy.BuyItemConfirmActivity;
import com.cynelia.chat.ChatActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginResponseHandler;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.BargainRequest;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.EstimateRiskResponse;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.fragment.XJYFragment;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.BargainDialog;
import com.cynelia.widget.ChoiceDialog;

public class BuyerBottomFragment extends XJYFragment implements View.OnClickListener {

	/**
	 * Both buy activities use this one request code, so onActivityResult handles a result from
	 * either of them.
	 */
	private static final int REQUEST_CODE_BUY = 1;
	/**
	 * Risk values at or above this go straight to the buy flow in handleCheckResult, and lower
	 * values show a ChoiceDialog instead: 60 buys, 59 shows the dialog.
	 */
	private static final int CREDIT_THRESHOLD = 60;

	/**
	 * A new dialog is created on each showBargainDialog call; submitPrice reads the entered price
	 * from it, and submitBid and onDestroy dismiss it.
	 */
	private BargainDialog bargainDialog;
	ItemDetail itemDetail;

	/**
	 * Given onToggle(false) when submitPrice runs without a dialog or an item.
	 */
	ToggleCallback resultCallback;
	/**
	 * Told to show loading just before a risk request goes out.
	 */
	LoadingCallback payStartListener;
	/**
	 * Called whenever an action needs a logged-in user; if it was never set, such an action does
	 * nothing.
	 */
	private SingleActionCallback loginListener;
	private DualActionCallback confirmListener;

	private final String priceSentMessage = "您想要的价格已经发送给了卖家~";
	private final String priceHigherMessage = "比原价还高呢~";
	private final String samePriceMessage = "跟原价一样，不用再侃了~";
	/**
	 * Stays -1 when the argument is absent; only 0, 1 and 2 add a page-specific analytics event in
	 * onBuyClick.
	 */
	private int fromPage = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present, because a null bundle throws here.
		Bundle args = getArguments();
		itemDetail = (ItemDetail) args.getSerializable("ItemDetail");
		fromPage = args.getInt("xjy_from_page", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_buyer_bottom_layout, null);

		v.findViewById(R.id.btnSellerChat).setOnClickListener(this);
		v.findViewById(R.id.btnBuy).setOnClickListener(this);
		v.findViewById(R.id.btnBargain).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 triggers a reload, so any other code, including a cancel, leaves the
		// page as it is.
		if (requestCode == REQUEST_CODE_BUY && resultCode == 3) {
			refreshItemDetail();
		}
	}

	private void scheduleRefresh() {
		Handler handler = new Handler();
		// The task is posted to a Handler on the calling thread's looper and runs after 1200 ms.
		handler.postDelayed(new BuyerRefreshTask(this), 1200L);
	}

	final void refreshItemDetail() {
		FragmentActivity activity = getActivity();
		// The reload is left to the host's onRecordStart, so nothing happens when the fragment is
		// detached or has a different host.
		if (null != activity && activity instanceof ItemDetailActivity) {
			ItemDetailActivity detailActivity = (ItemDetailActivity) activity;
			detailActivity.onRecordStart();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSellerChat:
			openChat();
			break;
		case R.id.btnBuy:
			onBuyClick();
			break;
		case R.id.btnBargain:
			showBargainDialog();
			break;
		}
	}

	private static boolean isLoggedIn() {
		// Login is judged only by whether a user name is stored.
		return AuthSession.getUserName() != null;
	}

	private void requestLogin() {
		if (loginListener != null) {
			loginListener.onAction();
		}
	}

	protected void openChat() {
		UmengEvents.onEvent(getActivity(), "item_detail_chat");
		if (isLoggedIn()) {
			Intent i = new Intent(getActivity(), ChatActivity.class);
			// The chat screen receives a brief built from the current item rather than the full
			// detail.
			i.putExtra("xjy_item_brief",
					ItemBrief.getItemBrief(itemDetail));
			startActivity(i);
		} else {
			requestLogin();
		}
	}

	public final void showBargainDialog() {
		if (!isLoggedIn()) {
			requestLogin();
		} else {
			bargainDialog = new BargainDialog(getActivity());

			// A price of zero or less marks a wanted item, so the dialog asks the seller for a
			// price instead of offering one.
			if (itemDetail.itemPrice <= 0) {
				bargainDialog.setTitle("想卖多少钱？ 我出");
			}

			// The listener keeps this fragment, which lets the dialog's confirm reach submitPrice.
			bargainDialog.setListener(new BuyerBottomListener(this));

			bargainDialog.show();
			if (confirmListener != null) {
				DualActionCallback listener = confirmListener;
			}
		}
	}

	private void dismissBargainDialog() {
		if (bargainDialog != null) {
			bargainDialog.dismiss();
		}
	}

	private void notifyConfirmListener() {
		if (confirmListener != null) {
			DualActionCallback listener = confirmListener;
		}
	}

	final void notifyPayStarted() {
		if (confirmListener != null) {
			DualActionCallback listener = confirmListener;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a bargain dialog from staying open after the fragment is
		// destroyed.
		dismissBargainDialog();
	}

	/**
	 * 想买一口价的事物
	 */
	public final void onBuyClick() {
		// Analytics events are logged before the login check, so clicks by logged-out users are
		// counted too.
		UmengEvents.onEvent(getActivity(), "item_detail_buy_click");
		switch (fromPage) {
		case 0:
			UmengEvents.onEvent(getActivity(),
					"item_detail_buy_friends_share");
			break;
		case 1:
			UmengEvents.onEvent(getActivity(), "item_detail_buy_hot");
			break;
		case 2:
			UmengEvents
					.onEvent(getActivity(), "item_detail_buy_nearby");
			break;
		}
		if (!isLoggedIn()) {
			requestLogin();
		} else {
			if (null != itemDetail) {
				// 如果是想要的东西，则跳出提示框
				if (itemDetail.itemPrice <= 0) {
					showBargainDialog();
				} else {
					// Insured items skip the risk estimate and go straight to the buy flow.
					if (itemDetail.insuranceType != InsuranceType.eNone) {
						startBuyFlow();
					} else {
						FragmentActivity activity = getActivity();
						if (null != activity) {
							boolean networkAvaiable = CommonUtils
									.isNetworkAvailable(activity);
							if (networkAvaiable) {
								if (payStartListener != null) {
									payStartListener.onShowLoading();
								}
								BuyerBottomResponseListener handler = new BuyerBottomResponseListener(
										this);
								ApiRequests
										.submitAr(AuthSession.getAccessKey(),
												itemDetail.itemId,
												-999.0,
												-999.0,
												handler);

							} else {
								// Without a network only a toast is shown, and the loading
								// callback is never called.
								CommonUtils
										.showNoNetworkToast((Context) activity);
							}
						}
					}
				}
			}
		}
	}

	private void showConfirmDialog() {
		ChoiceDialog cd = new ChoiceDialog(getActivity());
		cd.setListener(new BuyerBottomMenuListener(this));
		cd.show();
	}

	final void startBuyFlow() {
		// Items that need no shipping open the confirm screen with "xjy_"-prefixed extras, while
		// shipped items open BuyActivity with plain keys.
		if (!itemDetail.needShipping) {
			startBuyConfirmActivity();
		} else {
			startBuyActivity();
		}
	}

	private void startBuyActivity() {
		Intent i = new Intent(getActivity(), BuyActivity.class);
		i.putExtra("name", itemDetail.itemName);
		i.putExtra("price", itemDetail.itemPrice);
		i.putExtra("item_id", itemDetail.itemId);
		startActivityForResult(i, REQUEST_CODE_BUY);
	}

	private void startBuyConfirmActivity() {
		Intent i = new Intent(getActivity(), BuyItemConfirmActivity.class);
		i.putExtra("xjy_item_id", itemDetail.itemId);
		i.putExtra("xjy_item_name",
				itemDetail.itemName);
		i.putExtra("xjy_item_price",
				itemDetail.itemPrice);

		startActivityForResult(i, REQUEST_CODE_BUY);
	}

	private static void logDebug(String msg) {
	}

	/**
	 * Validates the bargain price and sends it. A negative price is dropped silently, and for a
	 * priced item an equal or higher bid is refused with a toast: at price 100, a bid of 120 gets
	 * the higher toast, 100 gets the same-price toast and 80 is sent. Wanted items accept any
	 * price of zero or more.
	 */
	public final void submitPrice() {
		if (bargainDialog != null && null != itemDetail) {
			int price = bargainDialog.getPrice();
			if (price >= 0) {
				if (itemDetail.itemPrice > 0) {
					if (price > itemDetail.itemPrice) {
						CommonUtils.showShortToast(getActivity(),
								priceHigherMessage);
						return;
					} else if (price == itemDetail.itemPrice) {
						CommonUtils.showShortToast(getActivity(),
								samePriceMessage);
						return;
					}
				}

				submitBid(price);
			}
		} else {
			if (resultCallback != null) {
				resultCallback.onToggle(false);
			}
		}
	}

	/**
	 * The request carries the access key as its session, and its reply goes through a
	 * LoginResponseHandler wrapping BuyerPriceNotifyListener. The dialog is dismissed right after
	 * sending, without waiting for the reply.
	 */
	private void submitBid(final int price) {
		String itemId = itemDetail.itemId;
		BuyerPriceNotifyListener notifyListener = new BuyerPriceNotifyListener(
				this);
		BargainRequest request = new BargainRequest();
		request.itemId = itemId;
		request.newPrice = price;
		request.sessionId = AuthSession.getAccessKey();
		request.listener = new LoginResponseHandler(notifyListener);
		request.send();
		notifyPayStarted();
		if (bargainDialog != null) {
			bargainDialog.dismiss();
		}
	}

	/**
	 * Each setter replaces the previous callback, and any callback left unset is skipped where it
	 * would be called.
	 */
	public final void setLoginListener(SingleActionCallback listener) {
		this.loginListener = listener;
	}

	public final void setConfirmListener(DualActionCallback listener) {
		this.confirmListener = listener;
	}

	public final void setPayStartListener(LoadingCallback listener) {
		this.payStartListener = listener;
	}

	public final void setResultCallback(ToggleCallback listener) {
		this.resultCallback = listener;
	}

	private void checkAndPay() {
		FragmentActivity activity = getActivity();
		if (null != activity) {
			boolean networkAvaiable = CommonUtils.isNetworkAvailable(activity);
			if (networkAvaiable) {
				if (payStartListener != null) {
					payStartListener.onShowLoading();
				}
				BuyerBottomResponseListener handler = new BuyerBottomResponseListener(
						this);
				ApiRequests.submitAr(AuthSession.getAccessKey(),
						itemDetail.itemId, -999.0,
						-999.0, handler);
			} else {
				CommonUtils.showNoNetworkToast((Context) activity);
			}
		}
	}

	/**
	 * A null response shows a no-data toast, and a failed one shows the server's description. A
	 * successful response acts only when it is an EstimateRiskResponse, where the risk value is
	 * compared with CREDIT_THRESHOLD.
	 */
	void handleCheckResult(BaseResponse baseResponse) {
		if (baseResponse != null) {
			if (baseResponse.succeeded) {
				if (baseResponse instanceof EstimateRiskResponse) {
					int risk = ((EstimateRiskResponse) baseResponse).risk;
					if (risk >= CREDIT_THRESHOLD) {
						startBuyFlow();
					} else {
						ChoiceDialog cd = new ChoiceDialog(getActivity());
						cd.setListener(new BuyerBottomMenuListener(this));
						cd.show();
					}
				}
			} else {
				CommonUtils.showShortToast(getActivity(),
						baseResponse.description);
			}
		} else {
			CommonUtils.showNoDataToast((Context) getActivity());
		}
	}

	private void requestShippingCheck() {
		FragmentActivity activity = getActivity();
		boolean networkAvaiable = CommonUtils.isNetworkAvailable(activity);
		if (networkAvaiable) {
			if (payStartListener != null) {
				payStartListener.onShowLoading();
			}
			BuyerBottomToastListener listener = new BuyerBottomToastListener(
					this, activity);
			// The reply goes to a BuyerBottomToastListener that holds both this fragment and the
			// activity.
			ApiRequests.submitDvString(itemDetail.itemId, listener);
		} else {
			CommonUtils.showNoNetworkToast((Context) activity);
		}
	}

}
