/*
 * Shows the bottom bar with the payment button. Its click is handled by a BuyerPayedClickListener
 * that holds this fragment.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class BuyerPayedBottomFragment extends Fragment {

	public BuyerPayedBottomFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_buyer_payed_layout, null);
		v.findViewById(R.id.btnPayed).setOnClickListener(
				new BuyerPayedClickListener(this));
		return v;
	}
}
