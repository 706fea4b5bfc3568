/*
 * Builds a SaleNoSafetySummaryTopLayout and replaces bindViews, which the parent's onViewBound
 * calls last, without calling the parent's version. As a result no btn_show_safety listener or
 * chat safety hint is set up, and with no voice and no swap it hides the voice length and removes
 * the safety view.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

import com.cynelia.widget.SaleNoSafetySummaryTopLayout;

public class SaleNoSafetySummaryTopFragment extends SaleSummaryTopFragment{

	@Override
	protected final View createContentView() {
		return new SaleNoSafetySummaryTopLayout(getActivity());
	}

	@Override
	protected final void bindViews(View root) {
		if(!this.hasVoice() && !this.canSwap()){
			this.hideVoiceLength();
			if(safetyView != null){
				this.safetyView.setVisibility(View.GONE);
			}
		}
	}

	private void onViewBound() {
		if(!this.hasVoice() && !this.canSwap()){
			this.hideVoiceLength();
			if(safetyView != null){
				this.safetyView.setVisibility(View.GONE);
			}
		}
	}
}
