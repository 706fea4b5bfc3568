/*
 * Forwards load events from the category adapter to a ServiceCategoryFragment. A load error
 * becomes a short toast unless the fragment's detached flag is set. The loading indicator is shown
 * only while the list is empty and is hidden when loading finishes.
 */
package com.cynelia.lifeservice.fragment;

import com.cynelia.lifeservice.adapter.AdapterListener;
import com.cynelia.util.CommonUtils;

final class CategoryListener
    implements AdapterListener
{

    CategoryListener(ServiceCategoryFragment servicecategoryfragment)
    {
        fragment = servicecategoryfragment;
    }

    @Override
    public final void onLoadError(String s)
    {
        ServiceCategoryFragment servicecategoryfragment = fragment;
        if(!servicecategoryfragment.detached)
            CommonUtils.showShortToast(servicecategoryfragment.getActivity(), s);
    }

    @Override
    public final void onLoadFinished()
    {
        fragment.hideLoading();
    }

    @Override
    public final void onRefreshing()
    {
        // A list that already has rows keeps them visible during a refresh instead of being
        // covered by the loading view.
        if(fragment.adapter != null && fragment.adapter.getCount() <= 0)
            fragment.showLoading();
    }

    final ServiceCategoryFragment fragment;
}
