/*
 * Shows service categories in a ListView built in code, with a footer inflated from a layout. The
 * adapter is created once per fragment and kept when the view is recreated. It reports load events
 * to CategoryListener and is filled from cached categories as soon as the view exists.
 */
package com.cynelia.lifeservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.fragment.XJYFragment;
import com.cynelia.lifeservice.adapter.ServiceCategoryAdapter;

public class ServiceCategoryFragment extends XJYFragment
{
    ServiceCategoryAdapter adapter;

    public ServiceCategoryFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle)
    {
        ListView listview = new ListView(getActivity());
        listview.setDividerHeight(0);
        // The footer is added before setAdapter, because older Android versions reject footer
        // views added after an adapter is set.
        listview.addFooterView(inflater.inflate(R.layout.fragment_service_category, null));
        // Called for its side effect of creating the adapter field; the returned value is not
        // used.
        getAdapter();
        listview.setAdapter(adapter);
        adapter.loadCachedCategories();
        return listview;
    }

    private ListAdapter getAdapter()
    {
        // Lazy creation means a second onCreateView reuses the adapter and its listener instead of
        // registering another one.
        if(adapter == null)
        {
            adapter = new ServiceCategoryAdapter(getActivity());
            adapter.setListener(new CategoryListener(this));
        }
        return adapter;
    }

}
