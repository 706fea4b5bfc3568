package com.cynelia.widget;

import android.os.Handler;

/**
 * Moves an integer toward a target in steps of one tenth of the distance, truncated, posting one
 * step every 5 ms on the handler. Each value goes to a ScrollValueListener, and the last report is
 * exactly the target.
 */
public final class ScrollAnimator
  implements Runnable
{
  public static final int FRAME_COUNT = 10;
  private ScrollValueListener listener;
  private boolean running;
  private int step;
  private int current;
  private Handler handler;
  private int target;
  final ScrollSelectView view;

  public ScrollAnimator(ScrollSelectView view, int from, int to, Handler handler)
  {
    this.view = view;
    this.running = true;
    // Example: from 0 to 95 the step is 9. The reported values are 9, 18, up to 90, and then 95
    // once the gap is no more than one step. A distance under 10 gives step 0.
    this.step = (Math.abs(from - to) / FRAME_COUNT);
    if (from > to)
      this.step = (-this.step);
    this.current = from;
    this.target = to;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    // A zero step reports the target once and does not repost.
    if (this.step == 0)
    {
      if (this.listener != null)
        this.listener.onScrollValueChanged(this.target);
      return;
    }
    if (Math.abs(this.current - this.target) <= Math.abs(this.step))
    {
      if (this.listener != null)
        this.listener.onScrollValueChanged(this.target);
      this.current = this.target;
    }
    else
    {
      this.current += this.step;
      if (this.listener != null)
        this.listener.onScrollValueChanged(this.current);
    }
    // Reposts only while the target is not reached and the animator is still running.
    if ((this.current != this.target) && (this.running))
      this.handler.postDelayed(this, 5L);
  }

  private void stop()
  {
    this.running = false;
    this.handler.removeCallbacks(this);
  }

  public final void setListener(ScrollValueListener listener)
  {
    this.listener = listener;
  }
}
