/*
 * Shows the message list through a MessageListAdapter whose filter and message callbacks are
 * listener objects that call back into this fragment. A header holds an empty-state view that is
 * shown or hidden by updateEmptyHint. The notify methods pass events up to the host activity, but
 * only when it is a MsgCenterActivity. A result for request code 1 applies a read or rejected mark
 * to the pending message and then clears it.
 */
package com.cynelia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.adapter.MessageListAdapter;
import com.cynelia.data.mode.ChatMessage2;

public class MsgExpListFragment extends XJYExpandableListFragment {
	MessageListAdapter adapter;
	View headerView;
	/**
	 * The message that the next request-code-1 result applies to; it is cleared after the result
	 * is handled.
	 */
	ChatMessage2 msg;
	private final int type = 1;

	public MsgExpListFragment() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
	@Override
	public final MessageListAdapter createAdapter() {
	    adapter = new MessageListAdapter(getActivity());
	    adapter.setFilterListener(new MsgExpListTabListener(this));
	    
	    adapter.setMessageCallback(new MsgExpListRefundListener(this));
	    return adapter;
	}
	public final void reloadData() {
		// adapter stays null until createAdapter runs, so calls before that do nothing.
		if (adapter != null) {
		    adapter.fetchNewer();
		}
	}
	public final void refreshList() {
		if (adapter != null) {
		    adapter.refresh();
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Only request code 1 is handled. Result code 9 marks the message rejected and any other
	    // result marks it read.
	    if (requestCode == 1) {
	    	if (resultCode == 9) {
	    		adapter.markRejected(msg);
	    	} else {
	    		adapter.markRead(msg);
	    	}
	    	
	    	// Clearing the pending message stops a later result from marking the same message
	    	// again.
	    	msg = null;
	    }
    }
	void notifyRecordStart() {
		// A detached fragment gets null here and null fails instanceof, so nothing is forwarded.
		FragmentActivity activity = getActivity();
		if (activity instanceof MsgCenterActivity) {
			((MsgCenterActivity)activity).onRecordStart();
		}
	}
	void notifyMarkAllRead() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MsgCenterActivity) {
			((MsgCenterActivity)activity).markAllReadLocal();
		}
	}
	void notifyOpenMobileBind() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MsgCenterActivity) {
			((MsgCenterActivity)activity).openMobileBind();
		}
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    // On destroy, an adapter that was created is asked to fetchOlder.
	    if (adapter != null) {
		    adapter.fetchOlder();
	    }
	}
	@Override
	public void onDestroyView() {
	    // Nulling the header before super makes updateEmptyHint skip its work once the view is
	    // gone.
	    headerView = null;
	    
	    super.onDestroyView();
	}
	@Override
	protected final void addHeader(LayoutInflater inflater, ListView list) {
		View header = inflater.inflate(R.layout.xjy_my_msg_list_header, null);
		
		// Only the inner empty layout is kept. It starts hidden and its clicks go back into this
		// fragment.
		headerView = header.findViewById(R.id.xjy_my_msg_empty_layout);
		headerView.setVisibility(View.GONE);
		headerView.setOnClickListener(new MsgExpListClickListener(this));
		
		list.addHeaderView(header);
	}
	@Override
	protected final void updateEmptyHint(int bindMobile) {
		if (headerView != null) {
			// The hint needs all three conditions. For example, a count of 0 with bindMobile 0
			// keeps it hidden.
			if (adapter != null && adapter.getCount() == 0 && bindMobile == -1) {
				headerView.setVisibility(View.VISIBLE);
			} else {
				headerView.setVisibility(View.GONE);
			}
		}
	}
}
