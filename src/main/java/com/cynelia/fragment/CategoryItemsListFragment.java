/*
 * Builds the item list adapter for a topic-or-category screen from its arguments: the category and
 * search word go to the adapter, and forSale controls the footer. notifySuccess and notifyFailure
 * pass a url to the ItemActionListener given through setListener and do nothing while none is set.
 * Row taps are ignored because each row holds two items.
 */
package com.cynelia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemListAdapter;

public class CategoryItemsListFragment extends TopicOrCategoryFragment {

	public static final String CATEGORY_KEY = "category";
	public static final String FOR_SALE_KEY = "forSale";
	public static final String SEARCH_WORD_KEY = "searchWord";
	ItemActionListener listener ;

	@Override
	public final BaseListAdapter createAdapter(){
		ItemListAdapter listAdapter = new ItemListAdapter(getActivity());
		// getArguments must be non-null here; the category and search word may be absent, in which
		// case null is passed on.
		Bundle args = getArguments();
		listAdapter.setCategory( args.getString(CATEGORY_KEY) );
		listAdapter.setKeyword( args.getString(SEARCH_WORD_KEY) );
		// A missing forSale key defaults to true, so the footer shows unless the caller passes
		// false.
		listAdapter.setFooterVisible( args.getBoolean(FOR_SALE_KEY, true) );
		listAdapter.setItemListener( 
		        new CategoryItemListener(this));
		return listAdapter;
	}

	public final void setListener(ItemActionListener listener){
		this.listener = listener;
	}
	
    void notifyFailure(String url) {
	    if(listener !=null){
	        // A failure reaches the listener as onItemRemoved(url), while success maps to
	        // onItemSelected(url).
	        listener.onItemRemoved(url);
	    }
	}
	
	void notifySuccess(String url){
	    if(listener !=null){
            listener.onItemSelected(url);
        }
	}

	/**
	 * A row holds two items, so a tap on the row can't tell which: each half opens its own item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
