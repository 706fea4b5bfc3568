/*
 * Base list fragment that inflates the deal-list layout and gives subclasses the header frame
 * found inside it. Item clicks are ignored unless a subclass overrides onItemClick.
 */
package com.cynelia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cynelia.R;
import com.cynelia.widget.HomeLockTouchFrameLayout;

public abstract class MyDealFragmentParent extends XJYListFragment {
	private HomeLockTouchFrameLayout headerLayout;

	@Override
	protected final View createContentView(LayoutInflater inflater,
            ViewGroup container) {
		View root = inflater.inflate(R.layout.xjy_my_deal_list_layout, null);
		// The header frame is cached from the new root so subclasses can reach it through
		// getHomeLockFrame.
		headerLayout = (HomeLockTouchFrameLayout) root.findViewById(R.id.xjy_my_deal_header_root);
		
	    return root;
    }

	/**
	 * Returns null before createContentView runs and after onDestroyView.
	 */
	protected final HomeLockTouchFrameLayout getHomeLockFrame() {
		return headerLayout;
	}

	@Override
	public void onDestroyView() {
		// The reference is dropped before super so the destroyed view tree is not held.
		headerLayout = null;
		
	    super.onDestroyView();
    }
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
