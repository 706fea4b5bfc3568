/*
 * A callback that receives each new scroll position as an animation advances.
 */
package com.cynelia.widget;

public abstract interface ScrollPositionListener
{
	public abstract void onPositionChanged(int position);
}
