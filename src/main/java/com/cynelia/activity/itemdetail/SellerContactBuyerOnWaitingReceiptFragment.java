/*
 * Inflates seller_contact_buyer_on_waiting_receipt and routes taps on its sale_contact_btn to a
 * ContactBuyerClickListener built with this fragment. No other view in the layout is bound here,
 * and the container is not used as the inflate parent.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class SellerContactBuyerOnWaitingReceiptFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_contact_buyer_on_waiting_receipt, null);
		view.findViewById(R.id.sale_contact_btn).setOnClickListener(new ContactBuyerClickListener(this));
		return view;
	}

}
