/*
 * Closed-item prompt that only swaps in the buying-specific layout.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.R;

public class PromptClosedForBuyingFragment extends PromptClosedFragment {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.xjy_item_detail_prompt_closed_for_buying;
	}
}
