/*
 * Bottom button bar for a listed item that opens the chat screen about it in three ways: a plain
 * chat, a chat prefilled with a fixed greeting, or a price question whose amount comes from a
 * BargainDialog. The item comes from the "ItemDetail" argument. Each action first checks that a
 * user name is present and otherwise calls the callback set through setLoginListener. The dialog's
 * listener is a ToSaleActionListener built around this fragment, and onDestroy dismisses any
 * dialog still held.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.chat.ChatActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.fragment.XJYFragment;
import com.cynelia.util.DialogHelper;
import com.cynelia.widget.BargainDialog;

import java.io.Serializable;

/**
 * <p>在售的底部按钮栏
 */
public class ToSaleBottomFragment extends XJYFragment implements View.OnClickListener {

	/**
	 * Prefilled text for the chat_in_serial button, which opens chat with send set to false.
	 */
	private static final String bargainDefaultMessage = "Hi, 你求购的宝贝我这里有~ ";

	/**
	 * Has one %s slot for the price; String.format turns an int count of 50 into the text with 50
	 * in that slot.
	 */
	private static final String bargainCountMessage = "Hi, 你求购的宝贝我这里有， %s块你愿意买不？";

	/**
	 * Holds only the most recently opened price dialog; onDestroy and sendSelectedCount dismiss
	 * that one.
	 */
	private BargainDialog priceDialog;

	/**
	 * Stays null if there are no arguments or no ItemDetail in them; sendChatMessage passes it to
	 * ItemBrief.getItemBrief as it is.
	 */
	private ItemDetail item;

	private DualActionCallback bargainListener;

	/**
	 * Called whenever an action needs a logged-in user and none is present; with no listener set,
	 * the tap does nothing.
	 */
	private SingleActionCallback loginListener;

	/**
	 * 设置讲价按钮的回调函数
	 */
	public final void setBargainListener(DualActionCallback listener) {
		bargainListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable serializable = bundle.getSerializable("ItemDetail");
			if (serializable != null && serializable instanceof ItemDetail) {
				item = (ItemDetail) serializable;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps an open dialog from outliving the fragment's window.
		if (priceDialog != null) {
			priceDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_detail_to_sale_bottom_bar, null);
		view.findViewById(R.id.chat_all).setOnClickListener(this);
		view.findViewById(R.id.chat_in_serial).setOnClickListener(this);
		view.findViewById(R.id.chat_price).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests the one-time bargain layout, under the key buying_sale_bargain, on every
		// resume.
		DialogHelper.showLayoutOnce(getActivity(), R.layout.dialog_buying_sale_bargain,
				"buying_sale_bargain");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_all:// 聊天
			// Chat-all opens chat with no prefilled text and with send set to true.
			if (isLoggedIn()) {
				sendChatMessage(null, true);
			} else {
				notifyLoginRequired();
			}
			break;
		case R.id.chat_in_serial:
			if (isLoggedIn()) {
				sendChatMessage(bargainDefaultMessage, false);
			} else {
				notifyLoginRequired();
			}
			break;
		case R.id.chat_price:// 询价
			if (isLoggedIn()) {
				// Each tap builds a new dialog and replaces the field; the dialog's listener
				// receives this fragment.
				priceDialog = new BargainDialog(getActivity());
				priceDialog.setTitle("这个价格你愿意买不？");
				priceDialog.setListener(new ToSaleActionListener(this));
				priceDialog.show();
				if (bargainListener != null) {
					DualActionCallback listener = bargainListener;
				}
			} else {
				notifyLoginRequired();
			}
			break;
		default:
			break;
		}
	}

	private void sendAllBargain() {
		if (isLoggedIn()) {
			sendChatMessage(null, true);
		} else {
			notifyLoginRequired();
		}
	}

	private void sendDefaultMessage() {
		if (isLoggedIn()) {
			sendChatMessage(bargainDefaultMessage, false);
		} else {
			notifyLoginRequired();
		}
	}

	private void sendPriceQuestion() {
		if (isLoggedIn()) {
			priceDialog = new BargainDialog(getActivity());
			priceDialog.setTitle("这个价格你愿意买不？");
			priceDialog.setListener(new ToSaleActionListener(this));
			priceDialog.show();
			if (bargainListener != null) {
				DualActionCallback listener = bargainListener;
			}
		} else {
			notifyLoginRequired();
		}
	}

	private void dismissDialog() {
		if (priceDialog != null) {
			priceDialog.dismiss();
		}
	}

	private void notifyBargainListener() {
		if (bargainListener != null) {
			DualActionCallback listener = bargainListener;
		}
	}

	final void notifyBargainSent() {
		if (bargainListener != null) {
			DualActionCallback listener = bargainListener;
		}
	}

	private void sendCount(int count) {
		sendChatMessage(String.format(bargainCountMessage, count),
				true);
		notifyBargainSent();
		if (priceDialog != null) {
			priceDialog.dismiss();
		}
	}

	/**
	 * Reads the chosen price from the open dialog. A negative value sends nothing and leaves the
	 * dialog open. priceDialog must already be set, which means the price button was tapped first.
	 */
	public final void sendSelectedCount() {
		int count = priceDialog.getPrice();
		if (count >= 0) {
			// Prices are sent with send set to true; for example, 50 gives the count message with
			// 50 filled in.
			sendChatMessage(
					String.format(bargainCountMessage,
							count), true);
			notifyBargainSent();
			if (priceDialog != null) {
				priceDialog.dismiss();
			}
		}
	}

	/**
	 * Every action ends here. The chat screen gets the item brief under xjy_item_brief, the send
	 * flag, and the text, which is null for chat-all.
	 */
	private void sendChatMessage(String message, boolean isAll) {
		Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
		ItemBrief brief = ItemBrief.getItemBrief(item);
		chatIntent.putExtra("xjy_item_brief", brief);
		chatIntent.putExtra("send", isAll);
		chatIntent.putExtra("text", message);
		startActivity(chatIntent);
	}

	/**
	 * Login is judged here by a non-null user name, not by the access key.
	 */
	private static boolean isLoggedIn() {
		return AuthSession.getUserName() != null;
	}

	private void notifyLoginRequired() {
		if (loginListener != null) {
			loginListener.onAction();
		}
	}

	public final void setLoginListener(SingleActionCallback listener) {
		loginListener = listener;
	}
}
