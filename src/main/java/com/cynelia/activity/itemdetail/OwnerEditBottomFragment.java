/*
 * Owner's bottom bar on the item detail screen. Its share, edit and third button each forward to a
 * method on the host ItemDetailActivity. The edit button is active unless the arguments set
 * EDITABLE_KEY to false.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class OwnerEditBottomFragment extends Fragment implements View.OnClickListener {
	
	public static final String EDITABLE_KEY = "xjy_key_editable";
	
	private boolean editable = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here; a missing key counts as editable.
		editable = getArguments().getBoolean(EDITABLE_KEY, true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xjy_item_detail_owner_bottom, null);
		root.findViewById(R.id.share_item_btn).setOnClickListener(this);
		View editButton = root.findViewById(R.id.edit_item_btn);
		if (editable) {
			editButton.setOnClickListener(this);
			editButton.setSelected(false);
		} else {
			// When the item is not editable, the button gets no listener and is shown selected, so
			// tapping it does nothing.
			editButton.setSelected(true);
		}
		root.findViewById(R.id.device_others_btn).setOnClickListener(this);
		return root;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_item_btn:
			triggerSaveAction();
			break;
			
		case R.id.edit_item_btn:
			triggerEditAction();
			break;
			
		case R.id.device_others_btn:
			triggerCancelAction();
			break;
		}
	}
	
	
	/**
	 * Each trigger casts the host to ItemDetailActivity, so the fragment must be attached to one.
	 * The share button calls onShareClick and the third button calls showCompleteDialog.
	 */
	private void triggerEditAction() {
		((ItemDetailActivity) getActivity()).editItem();
	}

	private void triggerSaveAction() {
		((ItemDetailActivity) getActivity()).onShareClick();
	}

	private void triggerCancelAction() {
		((ItemDetailActivity) getActivity()).showCompleteDialog();
	}
}
