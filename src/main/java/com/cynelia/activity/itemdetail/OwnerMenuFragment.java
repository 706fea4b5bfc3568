/*
 * Owner's menu of item actions, with every button sharing one OwnerMenuClickListener. Each
 * package-private method below forwards to one method of the host ItemDetailActivity. The two
 * Weixin share buttons are shown only when the package named in the install check is present.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class OwnerMenuFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xjy_item_detail_ownner_menu, null);
		View.OnClickListener onClickListener = new OwnerMenuClickListener(this);
		view.findViewById(R.id.ownner_menu_refresh).setOnClickListener(onClickListener);
		view.findViewById(R.id.ownner_menu_take_off).setOnClickListener(onClickListener);
		view.findViewById(R.id.ownner_menu_relist).setOnClickListener(onClickListener);

		view.findViewById(R.id.ownner_menu_share).setOnClickListener(onClickListener);
		view.findViewById(R.id.ownner_menu_delete).setOnClickListener(onClickListener);
		view.findViewById(R.id.ownner_menu_report).setOnClickListener(onClickListener);

		// When the package is missing, both Weixin buttons are set GONE. When it is present, they
		// are made visible explicitly, whatever the layout itself sets.
		boolean weixinInstalled = CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm");
		View weiXinFriendBtn = view.findViewById(R.id.ownner_menu_share_friend);
		if (weixinInstalled) {
			weiXinFriendBtn.setOnClickListener(onClickListener);
			weiXinFriendBtn.setVisibility(View.VISIBLE);
		} else {
			weiXinFriendBtn.setVisibility(View.GONE);
		}
		View weiXinTimelineBtn = view.findViewById(R.id.ownner_menu_share_timeline);
		weiXinTimelineBtn.setOnClickListener(onClickListener);
		if (weixinInstalled) {
			weiXinTimelineBtn.setOnClickListener(onClickListener);
			weiXinTimelineBtn.setVisibility(View.VISIBLE);
		} else {
			weiXinTimelineBtn.setVisibility(View.GONE);
		}
		view.findViewById(R.id.ownner_menu_share_sns).setOnClickListener(onClickListener);
		return view;
	}

	/**
	 * Each method forwards to one host call: refreshItem calls requestDealAction, takeItemOffShelf
	 * calls copyItemUrl, relistItem calls onRecommendOwnClick and shareItem calls
	 * shareWeixinFriend. deleteItem calls shareWeixinTimeline, reportItem calls
	 * shareToSnsWithLink, markItemSold calls shareToSnsImage and promoteItem calls onBindSnsClick.
	 * Every cast requires the host to be an ItemDetailActivity.
	 */
	void refreshItem() {
		((ItemDetailActivity) getActivity()).requestDealAction();
	}

	void takeItemOffShelf() {
		((ItemDetailActivity) getActivity()).copyItemUrl();
	}

	void relistItem() {
		((ItemDetailActivity) getActivity()).onRecommendOwnClick();
	}

	void shareItem() {
		((ItemDetailActivity) getActivity()).shareWeixinFriend();
	}

	void deleteItem() {
		((ItemDetailActivity) getActivity()).shareWeixinTimeline();
	}

	void reportItem() {
		((ItemDetailActivity) getActivity()).shareToSnsWithLink();
	}

	void markItemSold() {
		((ItemDetailActivity) getActivity()).shareToSnsImage();
	}

	void promoteItem() {
		((ItemDetailActivity) getActivity()).onBindSnsClick();
	}
}
