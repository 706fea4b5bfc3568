/*
 * Seller's panel for a refund request. The refuse button starts RefuseRefundActivity for a result
 * with the item id, and a matching request code with result code 9 then calls the listener's
 * onFirstAction. The agree button shows a refund confirm dialog with a SellerRefundDialogListener.
 * confirmRefund signals onThirdAction and submits the item id through ApiRequests.submitToggleOn,
 * and notifyRefundCancelled signals onSecondAction. The listener comes from setListener and each
 * notification is dropped while it is null.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.activity.RefuseRefundActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.widget.ConfirmDialog;

public class SellerConfirmRefundFragment extends Fragment implements View.OnClickListener {
	
	public static final String KEY_ITEM_ID = "xjy_item_id";
	
	ItemDetailActionListener2 listener;
	String itemId;
	private final int requestCode = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be non-null. A missing key leaves itemId null, and that null is passed on
		// to the refuse screen and the request.
		itemId = getArguments().getString(KEY_ITEM_ID);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_confirm_refund, null);
		view.findViewById(R.id.item_refund_refuse_btn).setOnClickListener(this);
		view.findViewById(R.id.item_refund_agree_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.item_refund_refuse_btn:
			startRefuseRefund();
			break;
		case R.id.item_refund_agree_btn:
			showRefundConfirmDialog();
			break;
		default:
			break;
		}
		
	}
	
	private void startRefuseRefund() {
		Intent it = new Intent(getActivity(), RefuseRefundActivity.class);
		it.putExtra("item_id", itemId);
		startActivityForResult(it, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter shadows the field, so this.requestCode is the value 1 sent in
		// startRefuseRefund. Any other request or result code is ignored.
		if(requestCode == this.requestCode && resultCode == 9) {
			notifyRefuseResult();
		}
	}
	
	void notifyRefuseResult() {
		if(listener != null) {
			listener.onFirstAction();
		}
	}
	
	private void showRefundConfirmDialog() {
		ConfirmDialog.showRefundConfirm(getActivity(), new SellerRefundDialogListener(this));
	}
	
	void confirmRefund() {
		if(this.listener != null) {
			// The listener is told before the request is sent, not when it answers.
			listener.onThirdAction();
		}
		ApiRequests.submitToggleOn(itemId, new SellerRefundResponseListener(this));
	}
	
	private void notifyRefundBusy() {
		if(listener != null) {
			listener.onThirdAction();
		}
	}
	
	void notifyRefundCancelled() {
		if(listener != null) {
			listener.onSecondAction();
		}
	}
	
	public final void setListener(ItemDetailActionListener2 listener) {
		this.listener = listener;
	}
}
