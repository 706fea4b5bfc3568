/*
 * Filters ChatUserListAdapter's friends by a case-insensitive substring match on nick and tells
 * the adapter's FilterListener whether the search is empty. performFiltering, which Filter runs on
 * a worker thread, builds the matching list and sets the adapter's filtering flag. publishResults,
 * run on the UI thread, stores that list as filteredItems and notifies the adapter.
 */
package com.cynelia.adapter;

import android.widget.Filter;

import com.cynelia.data.mode.FriendInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Filter} used by {@link ChatUserListAdapter} to filter
 * the original data by the nick.
 *
 */
final class SearchFilter extends Filter {
	
	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {
		
		FilterResults results = new FilterResults();
        // An empty or null constraint leaves results.values null, and publishResults then stores
        // that null as filteredItems.
        if (constraint == null || constraint.length() == 0) {
        	adapter.filtering = false;
        	if (adapter.listener2 != null) {//当搜索为空的时候，通知出现成员列表
            	adapter.listener2.onFilterStateChanged(true);
    		}
		    
        } else {
        	List<FriendInfo> filterList = new ArrayList<FriendInfo>();
        	// Both sides are lowercased with the default locale, so a query of "Al" matches the
        	// nick "Sally"; a null nick never matches.
        	String filterString = constraint.toString().toLowerCase(Locale.getDefault());
        	FriendInfo filterableResponse;
        	adapter.filtering = false;
        	int size = adapter.getCount();
		    for(int i=0; i<size; ++i) {
		    	filterableResponse = (FriendInfo) adapter.getItem(i);
		     	if (filterableResponse.nick != null 
		     			&& filterableResponse.nick.toLowerCase(Locale.getDefault()).contains(filterString)) {
		     		filterList.add(filterableResponse);
		     	}
		    }
		    results.values = filterList;
		    adapter.filtering = true;
            if (adapter.listener2 != null) {
            	adapter.listener2.onFilterStateChanged(false);
    		}
        }
        return results;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		
		adapter.filteredItems = (List<FriendInfo>) results.values;
		adapter.notifyDataSetChanged();
	}
	
	
	final ChatUserListAdapter adapter;
	SearchFilter(final ChatUserListAdapter adapter) {
		this.adapter = adapter;
	}
}
