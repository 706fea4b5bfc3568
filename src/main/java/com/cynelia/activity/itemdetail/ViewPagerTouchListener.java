/*
 * Touch listener on the picture pager. It keeps horizontal drags with the pager, hands vertical
 * drags back to its parent, and opens the current picture on a tap. It returns false, so the pager
 * itself still processes every event.
 */
package com.cynelia.activity.itemdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Viewpager的滑动监听器
 */
final class ViewPagerTouchListener implements View.OnTouchListener {
  final ItemDetailActivity activity;

  ViewPagerTouchListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  int downX, downY;
  int touchSlop = 5;

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Each gesture end allows the parent to intercept again, so the next gesture starts
        // unlocked.
        activity.picturePager.getParent().requestDisallowInterceptTouchEvent(false);
        final int curX = (int) event.getRawX();
        final int curY = (int) event.getRawY();
        final int disX = Math.abs(curX - downX);
        final int disY = Math.abs(curY - downY);
        if (disX < touchSlop && disY < touchSlop) {
          final int index = activity.picturePager.getCurrentItem();
          activity.showPictureAt(index, false);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        final int moveX = (int) event.getRawX();
        final int moveY = (int) event.getRawY();
        final int moveDisX = Math.abs(moveX - downX);
        final int moveDisY = Math.abs(moveY - downY);
        // From down at (100,100) to (108,103), X is 8, which beats 3 and exceeds 5, so the parent
        // may not intercept. To (102,109), the parent may. Equal distances change nothing.
        if (moveDisY > moveDisX && moveDisY > touchSlop) {
          activity.picturePager.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (moveDisX > moveDisY && moveDisX > touchSlop) {
          activity.picturePager.getParent().requestDisallowInterceptTouchEvent(true);
        }
        break;
    }
    return false;
  }
}
