/*
 * Relays a data-changed event from the comment adapter to ServiceDetailFragment.onRefresh, which
 * fires the refresh callback and then the base refresh.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.lifeservice.adapter.OnDataChangedListener;

final class DetailRefreshListener
    implements OnDataChangedListener
{

    DetailRefreshListener(ServiceDetailFragment servicedetailfragment)
    {
        fragment = servicedetailfragment;
    }

    @Override
    public final void onDataChanged()
    {
        fragment.onRefresh();
    }

    final ServiceDetailFragment fragment;
}
