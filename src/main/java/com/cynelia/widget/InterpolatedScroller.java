/*
 * Moves an integer from one value to another along an accelerate-decelerate curve, over 190 ms
 * unless setDuration changes it. Each value goes to a ScrollPositionListener. The scroller reposts
 * itself on the handler every 16 ms until the value equals the target or stop is called. The first
 * run only records the start time, so values are reported from the second run on.
 */
package com.cynelia.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public final class InterpolatedScroller
		implements
			Runnable
{
	private final int              to;
	private final Interpolator     interpolator;
	private final Handler          handler;
	private int                    duration;
	private ScrollPositionListener listener;
	private boolean                running;
	static final int               FRAME_INTERVAL = 16;
	private final int              from;
	private long                   startTime;
	private int                    currentValue;

	public InterpolatedScroller(Handler handler, int from, int to)
	{
		super();
		this.duration = 190;
		this.running = true;
		this.startTime = -1L;
		this.currentValue = -1;
		this.handler = handler;
		this.from = from;
		this.to = to;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public final void run()
	{
		// A startTime of -1 marks the first frame.
		if (this.startTime == -1L)
		{
			this.startTime = System.currentTimeMillis();
		}
		else
		{
			// Progress in thousandths of the duration, clamped to [0, 1000].
			long progress = Math.max(Math.min(
					(System.currentTimeMillis() - this.startTime) * 1000L
							/ this.duration, 1000L), 0L);
			// Example: from 0 to 300, at 95 ms of 190, progress is 500 and the curve gives 0.5.
			// The offset is round(0.5 * -300) = -150, so the value is 150.
			float distance = this.from - this.to;
			int offset = Math.round(this.interpolator.getInterpolation(progress
					/ 1000.0F)
					* distance);
			this.currentValue = this.from - offset;
			this.notifyListener(this.currentValue);
		}
		// Progress clamps at 1000, where the curve gives exactly 1.0. The value then lands exactly
		// on the target and the reposting ends.
		if ((this.running) && (this.to != this.currentValue))
			this.handler.postDelayed(this, 16L);
	}

	private void notifyListener(int position)
	{
		if (this.listener != null)
			this.listener.onPositionChanged(position);
	}

	/**
	 * Must be positive. A zero duration makes the progress division throw ArithmeticException on
	 * the second frame.
	 */
	public final void setDuration(int value)
	{
		this.duration = value;
	}

	/**
	 * Removes pending posts and clears running, so a frame already executing does not schedule
	 * another.
	 */
	public final void stop()
	{
		this.running = false;
		this.handler.removeCallbacks(this);
	}

	public final void setListener(ScrollPositionListener listener)
	{
		this.listener = listener;
	}
}
