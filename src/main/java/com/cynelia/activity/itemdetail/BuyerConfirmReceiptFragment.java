/*
 * Shows the buyer's bar after a purchase, with buttons to confirm receipt and to contact the
 * seller, and passes both clicks to the host activity.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class BuyerConfirmReceiptFragment extends Fragment implements
		View.OnClickListener {

	public BuyerConfirmReceiptFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buyer_confirm_layout,
				null);
		view.findViewById(R.id.btnConfirmReceipt).setOnClickListener(this);
		view.findViewById(R.id.btnContactSeller).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirmReceipt: {
			((ItemDetailActivity) getActivity()).showConfirmReceiptDialog();
			break;
		}
		case R.id.btnContactSeller: {
			((ItemDetailActivity) getActivity()).openChatAsBuyer();
			break;
		}
		}

	}
}
