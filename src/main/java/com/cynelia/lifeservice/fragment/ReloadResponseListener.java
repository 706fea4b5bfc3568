/*
 * Handles the response to a reply sent by ServiceDetailFragment.submitReply. Once the fragment's
 * destroyed flag is set it does nothing. A non-null succeeded response calls onRefresh, so the
 * callback fires and the base refresh runs; otherwise onDetailLoaded closes the progress with the
 * error text.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ReloadResponseListener
    implements WebResponseListener
{

    ReloadResponseListener(ServiceDetailFragment servicedetailfragment)
    {
        fragment = servicedetailfragment;
    }

    @Override
    public final void onWebResponse(BaseResponse baseresponse)
    {
        ServiceDetailFragment servicedetailfragment = fragment;
        if(!servicedetailfragment.destroyed)
            if(baseresponse != null && baseresponse.succeeded)
            {
                servicedetailfragment.onRefresh();
            } else
            {
                servicedetailfragment.onDetailLoaded(baseresponse);
            }
    }

    final ServiceDetailFragment fragment;
}
