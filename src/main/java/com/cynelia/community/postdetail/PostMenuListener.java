/*
 * Maps the eight menu item callbacks of BaseListener onto actions of the post detail activity.
 * Each callback delegates straight to one activity method, except the seventh, which does its work
 * here using the activity's context and post.
 */
package com.cynelia.community.postdetail;

import com.cynelia.util.CommonUtils;
import com.cynelia.widget.BaseListener;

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
	public final void onFirstItemClick() {
    	activity.reloadPost();
	}

	@Override
	public final void onSecondItemClick() {
    	activity.editPostOrItem();
	}

	@Override
	public final void onThirdItemClick() {
    	activity.showOwnerOverlay();
	}

	@Override
	public final void onFourthItemClick() {
    	activity.showSnsShareDialog();
	}

	@Override
	public final void onFifthItemClick() {
    	activity.doNothing();
	}

	@Override
	public final void onSixthItemClick() {
    	activity.showShareDialog();
	}

	@Override
	public final void onSeventhItemClick() {
		// Reads the URL from the activity's postDetail field, so postDetail must already hold a
		// post when this item is clicked; the copy is then confirmed with a short toast.
		CommonUtils.copyToClipboard(activity.getContext(), activity.postDetail.getUrl());
    	CommonUtils.showShortToast(activity.getContext(), "拷贝成功~");
	}

	@Override
	public final void onEighthItemClick() {
		activity.reportPost();
	}
}
