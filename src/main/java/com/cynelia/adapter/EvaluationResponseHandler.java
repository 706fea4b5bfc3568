/*
 * Handles the server's reply to a worth or not-worth vote on a home item. On success it reports to
 * the adapter through showResult, bumps the matching counter and records the vote on the item. It
 * then stores the position as lastClickedPos and refreshes the list. A failed reply shows the
 * server's description and reports failure, and a null reply is ignored.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.DealEvaluation;
import com.cynelia.data.mode.HomeItem;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class EvaluationResponseHandler implements WebResponseListener {
    final HomeListAdapter owner;
    private final boolean worth;
    private final HomeItem item;
    private final int position;

    EvaluationResponseHandler(HomeListAdapter adapter, boolean isWorth, HomeItem homeItem, int pos) {
        owner = adapter;
        worth = isWorth;
        item = homeItem;
        position = pos;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (response != null && response.succeeded) {
            owner.showResult(true, null);
            if (worth) {
                // The counter changes locally instead of being fetched again, so for example
                // worthPrice 4 becomes 5.
                item.worthPrice++;
                item.dealEvaluation = DealEvaluation.WORTH;
            } else {
                item.notworthPrice++;
                item.dealEvaluation = DealEvaluation.NOT_WORTH;
            }
            owner.lastClickedPos = position;
            owner.notifyDataSetChanged();
        } else if (response != null) {
            CommonUtils.showShortToast(owner.context, response.description);
            owner.showResult(false, null);
        }
    }
}
