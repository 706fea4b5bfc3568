package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.TbdItemsResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles an item response for MainActivity: only while the activity is active and the call
 * succeeded does it read the response as a TbdItemsResponse and show the order-status dialog.
 */
final class MainItemDetailListener implements WebResponseListener {
    final MainActivity activity;

    MainItemDetailListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseresponse)
    {
        if(MainActivity.isActive && baseresponse != null && baseresponse.succeeded)
        {
            TbdItemsResponse tbditemsresponse = (TbdItemsResponse)baseresponse;
            ItemDetail itemdetail = tbditemsresponse.itemDetail;
            int i = tbditemsresponse.count;
            // Skipped when there is no item or the count is zero or less.
            if(itemdetail != null && i > 0)
                activity.showOrderStatusDialog(i, itemdetail);
        }
    }
}
