/*
 * Dismisses the MsgNoticeDialog that owns the FadeOutTask once the fade-out animation ends. Start
 * and repeat events are ignored.
 */
package com.cynelia.widget;

import android.view.animation.Animation;

final class DismissOnAnimationEndListener implements Animation.AnimationListener {
   final FadeOutTask task;

   DismissOnAnimationEndListener(FadeOutTask task) {
      super();
      this.task = task;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Dismissal waits for the animation end, so the fade plays in full first.
      task.owner.dismiss();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
