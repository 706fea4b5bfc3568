/*
 * Dials the number picked in ServiceDetailFragment's phone list dialog and logs a call_service
 * analytics event.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.data.UmengEvents;
import com.cynelia.dialog.OnListItemClickListener;
import com.cynelia.util.CommonUtils;

final class PhoneChoiceListener
    implements OnListItemClickListener
{

    PhoneChoiceListener(ServiceDetailFragment servicedetailfragment, String as[])
    {
        fragment = servicedetailfragment;
        phones = as;
    }

    @Override
    public final void onItemClick(int i)
    {
        // The index is checked against the same array the dialog was built from, so a position
        // past its end does nothing.
        if(i < phones.length)
        {
            CommonUtils.callPhone(fragment.getActivity(), phones[i]);
            UmengEvents.onEvent(fragment.getActivity(), "call_service");
        }
    }

    private final String phones[];
    final ServiceDetailFragment fragment;
}
