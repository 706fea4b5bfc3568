/*
 * Bottom bar with share and favorite buttons, each forwarding to the host activity. The favorite
 * button calls clearFavorite and the share button calls setFavorite.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class SellerConfirmBottomFragment extends Fragment implements View.OnClickListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_confirm_bottom, null);
		view.findViewById(R.id.seller_confirm_share).setOnClickListener(this);
		view.findViewById(R.id.seller_confirm_favorite).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// The cast requires the host to be ItemDetailActivity. Any other host throws
		// ClassCastException, and the null activity of a detached fragment throws
		// NullPointerException.
		switch(v.getId()) {
		case R.id.seller_confirm_favorite:
			((ItemDetailActivity)getActivity()).clearFavorite();
			break;
		case R.id.seller_confirm_share:
			((ItemDetailActivity)getActivity()).setFavorite();
			break;
		default:
			break;
		}
	}
}
