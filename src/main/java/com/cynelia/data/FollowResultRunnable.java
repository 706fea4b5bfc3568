/*
 * Maps a follow outcome to one of two fixed messages for the owner's listener, run later on the
 * owner's Handler.
 */
package com.cynelia.data;

final class FollowResultRunnable implements Runnable {
	
	final WeiboFollowManager	owner;
	
	private final boolean	success;
	
	FollowResultRunnable(final WeiboFollowManager owner, boolean success) {
		
		this.owner = owner;
		this.success = success;
	}
	
	@Override
	public final void run() {
		if (this.success) {
			this.owner.listener.onFollowMessage("关注成功，谢谢~");
		}else{
			this.owner.listener.onFollowMessage("关注失败");
		}
	}
}
