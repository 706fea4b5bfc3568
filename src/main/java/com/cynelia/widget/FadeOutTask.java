/*
 * Fades the owner's action view from opaque to transparent over 750 ms. When the fade ends,
 * DismissOnAnimationEndListener dismisses the dialog. Does nothing once the owner is detached.
 */
package com.cynelia.widget;

import android.view.animation.AlphaAnimation;

final class FadeOutTask implements Runnable {
	final MsgNoticeDialog owner;

	FadeOutTask(MsgNoticeDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!owner.detached) {
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(750L);
			animation.setAnimationListener(new DismissOnAnimationEndListener(this));
			owner.actionView.startAnimation(animation);
		}
	}
}
