/*
 * Lists NearbyCommunityAdapter items for a given post id and reply id, under a header built from a
 * MyReplyData. onCreate reads all three from the arguments, so it must run before createAdapter
 * and addListHeader use them. The header shows the quoted text, the content and a zone name;
 * clicking the zone name opens that zone's post list.
 */
package com.cynelia.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.adapter.NearbyCommunityAdapter;
import com.cynelia.data.mode.community.ReplyViews;
import com.cynelia.fragment.XJYListFragment;

import java.io.Serializable;

public class AllTheReplyListFragment extends XJYListFragment implements
		View.OnClickListener {
	private String postId;
	private String replyId;
	private MyReplyData myReplyData;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set, and each key is read without a default; the header reads
		// myReplyData fields directly, so that object must be present.
		final Bundle intent = getArguments();
		postId = intent.getString("xjy_post_id");
		replyId = intent.getString("xjy_reply_id");
		myReplyData = (MyReplyData) intent
				.getSerializable("xjy_my_reply_data");
	}

	@Override
	public final BaseListAdapter createAdapter() {
		return new NearbyCommunityAdapter(getActivity(), postId, replyId);
	}

	@Override
	protected final void configureListView(final ListView listView) {
		listView.setDividerHeight(0);
	}

	/**
	 * Empty overrides: the only header this list adds is the reply header from addListHeader.
	 */
	@Override
	protected final void addHeaderViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	protected final void addListHeader(final LayoutInflater inflater,
			final ListView listView) {
		// Inflated with no parent, then added as the list header before its fields are filled.
		final View header = inflater.inflate(
				R.layout.list_item_my_reply_header, null);
		listView.addHeaderView(header);

		((TextView) header.findViewById(R.id.my_quoted_post_content))
				.setText(myReplyData.quote);
		((TextView) header.findViewById(R.id.post_content))
				.setText(myReplyData.content);

		final View zoneNameView = header
				.findViewById(R.id.post_zone_name);
		// Clicks go to onClick, which opens the zone's post list using myReplyData's zone id and
		// name.
		zoneNameView.setOnClickListener(this);
		ReplyViews.showFrom((TextView) zoneNameView, myReplyData.zoneName,
				getActivity());
	}

	@Override
	protected final void addFooterViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.post_zone_name:
			openZonePost();
			break;
		default:
			break;
		}
	}

	private void openZonePost() {
		ZonePostListActivity.start(this.getActivity(), myReplyData.zoneId,
				myReplyData.zoneName);
	}

	/**
	 * Serializable so it can travel in the arguments Bundle under xjy_my_reply_data; the fixed
	 * serialVersionUID keeps serialized copies compatible when the class changes.
	 */
	public static class MyReplyData implements Serializable {
		public String quote;
		public String content;
		public String zoneId;
		public String zoneName;

		private static final long serialVersionUID = -183436097658787761L;
	}
}
