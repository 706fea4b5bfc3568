/*
 * Handles the response to a like request sent by ServiceDetailFragment.toggleLike. Nothing happens
 * once the fragment's destroyed flag is set. A non-null succeeded response closes the progress
 * with no message and fires the refresh callback. Anything else goes to onDetailLoaded, which
 * closes the progress with an error text.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class LikeResponseListener
    implements WebResponseListener
{

    LikeResponseListener(ServiceDetailFragment servicedetailfragment)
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
                servicedetailfragment.dismissProgress(null);
                // The header counts are not touched here; they change only if the callback owner
                // passes a new detail to setProviderDetail.
                servicedetailfragment.notifyRefresh();
            } else
            {
                servicedetailfragment.onDetailLoaded(baseresponse);
            }
    }

    final ServiceDetailFragment fragment;
}
