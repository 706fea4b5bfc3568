/*
 * Lists the services of one category. onCreate reads the category id from the arguments under
 * xjy_cat_id, and createAdapter passes it to a new ServiceListAdapter, so the arguments must be
 * set before onCreate.
 */
package com.cynelia.lifeservice.fragment;

import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.fragment.XJYListFragment;
import com.cynelia.lifeservice.adapter.ServiceListAdapter;

public class ServiceListFragment extends XJYListFragment
{

    public ServiceListFragment()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        categoryId = getArguments().getString("xjy_cat_id");
    }

    @Override
    protected final int getContentLayoutId()
    {
        return R.layout.fragment_service_list;
    }

    @Override
    public final BaseListAdapter createAdapter()
    {
        // A new adapter is built on each call, with the category id read in onCreate.
        return new ServiceListAdapter(getActivity(), categoryId);
    }

    private String categoryId;
}
