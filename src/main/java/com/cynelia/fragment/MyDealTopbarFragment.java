/*
 * Top bar with three tab views, selling, sold and draft, plus a title and two action buttons. The
 * chosen tab is stored as an int code: 5 for selling, 4 for sold and 15 for draft.
 * updateTabSelection turns that code into exactly one selected tab view. Clicks go through
 * onClick, and a tab click changes the selection only when the host activity implements
 * DualActionCallback.
 */
package com.cynelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.itemdetail.DualActionCallback;

public class MyDealTopbarFragment extends Fragment implements View.OnClickListener {
	public static final int REQUEST_CODE = 42;
	private final String title = "我的小交易";
	private View sellingTab;
	private View soldTab;
	private View draftTab;
	/**
	 * Starts at 5, so the selling tab is selected on the first view.
	 */
	private int selectedTab = 5;

	public MyDealTopbarFragment() {
	}
	
	private void setSelectedTab(int selectedTab) {
		if (selectedTab != this.selectedTab) {
			this.selectedTab = selectedTab;
			
			// Tab views exist only between onCreateView and onDestroyView, so the views are
			// updated only while a view exists.
			if (getView() != null) {
				updateTabSelection();
			}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xjy_common_topbar, null);
		
		sellingTab = root.findViewById(R.id.xjy_my_selling);
		sellingTab.setOnClickListener(this);
		
		soldTab = root.findViewById(R.id.xjy_my_sold);
		soldTab.setOnClickListener(this);
		
		draftTab = root.findViewById(R.id.xjy_my_ready_to_sell);
		draftTab.setOnClickListener(this);
		
		// Applies the stored code to the newly inflated views, so the selection survives a view
		// rebuild.
		updateTabSelection();
		
        TextView top = (TextView) root.findViewById(R.id.xjy_common_topbar_title);
        if (top != null) {
            top.setText(title);
        }
        
		root.findViewById(R.id.xjy_common_topbar_message).setOnClickListener(this);
		root.findViewById(R.id.xjy_common_topbar_space2).setOnClickListener(this);
	    
	    return root;
    }
	/**
	 * The null check lets layouts that have no title view pass through unchanged.
	 */
	private static void setTitle(View root, String title) {
        TextView top = (TextView) root.findViewById(R.id.xjy_common_topbar_title);
		if (top != null) {
		    top.setText(title);
		}
    }
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    
	    // The tab views are released after super. The selectedTab code is kept for the next
	    // onCreateView.
	    sellingTab = null;
	    soldTab = null;
	    draftTab = null;
	}
	@Override
    public void onClick(View v) {
	    // Dispatches on the clicked view's id. Ids that are not listed are ignored.
	    switch (v.getId()) {
	    case R.id.xjy_common_topbar_message:
	    	openMessages();
	    	break;
	    case R.id.xjy_common_topbar_space2:
	    	openSettings();
	    	break;
	    case R.id.xjy_my_selling:
	    	selectSellingTab();
	        break;
	    case R.id.xjy_my_sold:
	    	selectSoldTab();
	        break;
	    case R.id.xjy_my_ready_to_sell:
	    	selectDraftTab();
	    	break;
        default:
        	break;
	    }
    }
	
	private void openSearch() {
		getActivity();
	}	
	private void openSettings() {
		getActivity();
	}
	private void openMessages() {
		getActivity();
	}
	private void selectSellingTab() {
		selectTab(5);
	}
	private void selectSoldTab() {
		selectTab(4);
	}
	private void selectDraftTab() {
		selectTab(15);
	}
	/**
	 * instanceof already rules out null. Picking the tab that is already selected does nothing.
	 * For example, with 5 selected, tapping sold sets 4 and marks only the sold tab.
	 */
	private void selectTab(int tab) {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof DualActionCallback
			&& selectedTab != tab) {
			
			selectedTab = tab;
			
			updateTabSelection();
		}
	}
	private void updateTabSelection() {
		switch (selectedTab) {
		case 5:
			sellingTab.setSelected(true);
			soldTab.setSelected(false);
			draftTab.setSelected(false);
			break;
		case 4:
			sellingTab.setSelected(false);
			soldTab.setSelected(true);
			draftTab.setSelected(false);
			break;
		case 15:
			sellingTab.setSelected(false);
			soldTab.setSelected(false);
			draftTab.setSelected(true);
			break;
		// An unknown code leaves the current selected states as they are.
		default:
			break;
		}
	}
}
