/*
 * Runs when the notice slide ends, unless the dialog is detached. It loads the image at imageUrl
 * into the badge view, hides the notice view and shows the action view. It then schedules a
 * FadeOutTask for 14 seconds later, which leads on to dismissal.
 */
package com.cynelia.widget;

import android.view.View;
import android.view.animation.Animation;

final class SlideAnimationEndListener implements Animation.AnimationListener {
   final MsgNoticeDialog owner;

   SlideAnimationEndListener(MsgNoticeDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Skips all view work once the dialog has been detached, so no fade is scheduled.
      if (!owner.detached) {
         MsgNoticeDialog.loadImage(owner.badgeView, owner.imageUrl);
         owner.noticeView.setVisibility(View.GONE);
         owner.actionView.setVisibility(View.VISIBLE);
         owner.handler.postDelayed(new FadeOutTask(owner), 14000L);
      }
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
