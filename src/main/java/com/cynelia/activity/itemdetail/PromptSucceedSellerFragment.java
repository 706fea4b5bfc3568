/*
 * Inflates prompt_sold_to_you, the same layout the buyer prompt uses, and sends deals_details_btn
 * taps to a PromptSucceedSellerClickListener built with this fragment. Only the click handling
 * tells the two apart.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class PromptSucceedSellerFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prompt_sold_to_you, null);
		view.findViewById(R.id.deals_details_btn).setOnClickListener(new PromptSucceedSellerClickListener(this));
		return view;
	}
}
