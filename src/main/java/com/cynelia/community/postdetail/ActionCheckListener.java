/*
 * Reloads the post after a login success callback, but only when the activity reports a bound
 * Weibo account.
 */
package com.cynelia.community.postdetail;

import com.cynelia.data.LoginSuccessListener;

final class ActionCheckListener implements LoginSuccessListener
{
	final PostDetailActivity activity;
	
	ActionCheckListener(PostDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onBound() {
		if(activity.isWeiboBound()){
			activity.reloadPost();
		}
	}
}
