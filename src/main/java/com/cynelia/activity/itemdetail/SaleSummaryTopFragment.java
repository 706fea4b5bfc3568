/*
 * Sale-specific top summary on an item page, built on SummaryTopFragment. onViewBound wires the
 * safety area, enabled and shown only when canSwap holds, and the insurance mark, shown only when
 * hasInsurance holds. It then calls bindViews last, which subclasses may replace. insuranceShowed
 * is set from the one-time insurance hint before bindViews runs, and showChatSafetyOnce reads it,
 * so that order decides whether the chat safety hint is attempted. safetyView is held from
 * onViewBound until onDestroyView.
 */
package com.cynelia.activity.itemdetail;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cynelia.R;
import com.cynelia.assurance.AboutReliabilityActivity;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.util.DialogHelper;
import com.cynelia.widget.SaleSummaryTopLayout;

public class SaleSummaryTopFragment extends SummaryTopFragment {

	View safetyView;

	@Override
	protected View createContentView() {
		return new SaleSummaryTopLayout(getActivity());
	}

	@Override
	protected final void onViewBound(View view) {
		final View safetyLayout = view.findViewById(R.id.layout_safety);
		safetyLayout.setOnClickListener(this);
		safetyView = view.findViewById(R.id.item_safety);
		if (canSwap()) {
			safetyLayout.setEnabled(true);
			this.safetyView.setVisibility(View.VISIBLE);
		} else {
			safetyLayout.setEnabled(false);
			// INVISIBLE rather than GONE keeps the safety view's space in the layout.
			this.safetyView.setVisibility(View.INVISIBLE);
		}
		
		final View insuranceMark = view.findViewById(R.id.item_insurance);
		if (hasInsurance()) {
			insuranceMark.setOnClickListener(this);
			insuranceMark.setVisibility(View.VISIBLE);
			// The return of showLayoutOnce is kept, and showChatSafetyOnce reads it later in this
			// same call through bindViews.
			insuranceShowed = DialogHelper.showLayoutOnce(getActivity(), R.layout.layout_click_insurance, "item_insurance_mark");
		} else {
			insuranceMark.setVisibility(View.INVISIBLE);
		}
		
		this.bindViews(view);
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so the fragment keeps no reference into the destroyed view
		// hierarchy. hideSafetyView and the subclass null-check it.
		safetyView = null;
		super.onDestroyView();
	}

	protected void bindViews(View root) {
		root.findViewById(R.id.btn_show_safety).setOnClickListener(this);
		showChatSafetyOnce();
	}

	// the chat safety hint is only offered when the insurance hint was not shown
	private void showChatSafetyOnce() {
		if(!this.insuranceShowed){
			ItemDetail itemDetail = getItem();
			if(itemDetail != null && itemDetail.itemState == ItemState.eItemStateOpen){
				DialogHelper.showLayoutOnce(getActivity(), R.layout.layout_click_chat_safety, "item_chat_safety");
			}
		}
	}

	@Override
	protected final void onOtherClick(View v) {

		switch (v.getId()) {
		case R.id.item_insurance:
			onOwnerInfoClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes isOwner straight through as the flag to AboutReliabilityActivity. A null activity, as
	 * on a detached fragment, skips the launch.
	 */
	private void onOwnerInfoClick() {

		FragmentActivity activity = getActivity();
		if (activity != null) {
			if(this.isOwner)
			{
				AboutReliabilityActivity.start(activity, true);
			}
			else
			{
				AboutReliabilityActivity.start(activity, false);
			}
		}
	}

	private void openReliabilityInfo() {

		FragmentActivity activity = getActivity();
		if (activity != null) {
			if(this.isOwner)
			{
				AboutReliabilityActivity.start(activity, true);
			}
			else
			{
				AboutReliabilityActivity.start(activity, false);
			}
		}
	}

	protected final void hideSafetyView() {

		if (this.safetyView != null) {
			this.safetyView.setVisibility(View.GONE);
		}
	}
	@Override
	protected final boolean hasInsurance() {
		ItemDetail itemDetail = getItem();
		// A null item counts as uninsured.
		return itemDetail != null && itemDetail.insuranceType != InsuranceType.eNone;
	}
	private boolean insuranceShowed = false;
	
	private void refreshOwner(){
		this.insuranceShowed = DialogHelper.showLayoutOnce(getActivity(), R.layout.layout_click_insurance, "item_insurance_mark");
	}
	
	@Override
	protected final UserDetail getSeller(ItemDetail itemDetail) {
		return itemDetail == null ? null : itemDetail.itemSeller;
	}

	@Override
	protected final boolean canSwap() {
		ItemDetail item = this.getItem();
		// Swapping is offered only for an existing item in the open state whose canSwap flag is
		// set. A null item or any other state gives false.
		return item != null && item.itemState == ItemState.eItemStateOpen ? 
				item.canSwap : false;
	}
}
