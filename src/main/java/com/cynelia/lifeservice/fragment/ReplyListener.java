/*
 * Passes the text entered in the reply dialog to ServiceDetailFragment.submitReply, which sends it
 * together with the last known location.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.widget.ReplyCallback;

final class ReplyListener
    implements ReplyCallback
{

    ReplyListener(ServiceDetailFragment servicedetailfragment)
    {
        fragment = servicedetailfragment;
    }

    @Override
    public final void onReply(String s)
    {
        fragment.submitReply(s);
    }

    final ServiceDetailFragment fragment;
}
