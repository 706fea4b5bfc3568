/*
 * Handles the reply to a request about one home item. Success removes the item from the adapter by
 * its id and list position, a failed reply shows the server's description, and a null reply
 * changes nothing.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.HomeItem;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class HomeItemResponseHandler implements WebResponseListener {
    final HomeListAdapter owner;
    private final HomeItem item;
    private final int position;

    HomeItemResponseHandler(HomeListAdapter adapter, HomeItem homeItem, int pos) {
        owner = adapter;
        item = homeItem;
        position = pos;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (response != null && response.succeeded) {
            owner.removeItem(item.itemId, position);
        } else if (response != null) {
            CommonUtils.showShortToast(owner.context, response.description);
        }
    }
}
