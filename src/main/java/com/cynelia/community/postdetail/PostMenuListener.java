package com.cynelia.community.postdetail;

import com.cynelia.util.CommonUtils;
import com.cynelia.widget.BaseListener;

/**
 * Forwards each menu choice to the activity and keeps no state of its own.
 */
final class PostMenuListener implements BaseListener
{
	final PostDetailActivity activity;
	
	private PostMenuListener(PostDetailActivity activity){
		this.activity = activity;
	}

	// Lets the activity create the listener despite the private constructor.
	PostMenuListener(PostDetailActivity activity, byte ignored){
		this(activity);
	}
	
	@Override
	public final void onReloadSelected() {
    	activity.reloadPost();
	}

	@Override
	public final void onEditSelected() {
    	activity.editPostOrItem();
	}

	@Override
	public final void onOwnerOverlaySelected() {
    	activity.showOwnerOverlay();
	}

	@Override
	public final void onSnsShareSelected() {
    	activity.showSnsShareDialog();
	}

	@Override
	public final void onNoActionSelected() {
    	activity.doNothing();
	}

	@Override
	public final void onShareSelected() {
    	activity.showShareDialog();
	}

	@Override
	public final void onCopyLinkSelected() {
		// The activity's postDetail must already be set before this item can be chosen.
		CommonUtils.copyToClipboard(activity.getContext(), activity.postDetail.getUrl());
    	CommonUtils.showShortToast(activity.getContext(), "拷贝成功~");
	}

	@Override
	public final void onRecordSelected() {
		activity.onRecordStart();
	}
}
