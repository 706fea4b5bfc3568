/*
 * Inflates prompt_refund_to_buyer and sends taps on its see_mine view to a
 * PromptRefundClickListener built with this fragment. Nothing else in the layout is bound here, so
 * the rest of it stays static.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class PromptRefundToBuyerFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prompt_refund_to_buyer, null);
		view.findViewById(R.id.see_mine).setOnClickListener(new PromptRefundClickListener(this));
		return view;
	}
}
