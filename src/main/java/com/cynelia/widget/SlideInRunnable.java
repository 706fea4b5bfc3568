/*
 * Moves the owner's notice view along x by contentHeight pixels over one second.
 * SlideAnimationEndListener then takes over. Does nothing once the owner is detached.
 */
package com.cynelia.widget;

import android.view.animation.TranslateAnimation;

final class SlideInRunnable implements Runnable {
	final MsgNoticeDialog owner;

	SlideInRunnable(MsgNoticeDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!owner.detached) {
			// The y offsets are both 0, so the movement is purely horizontal. A positive
			// contentHeight moves the view to the right.
			TranslateAnimation animation = new TranslateAnimation(0.0F,
					owner.contentHeight, 0.0F, 0.0F);
			animation.setAnimationListener(new SlideAnimationEndListener(owner));
			animation.setDuration(1000L);
			owner.noticeView.startAnimation(animation);
		}

	}
}
