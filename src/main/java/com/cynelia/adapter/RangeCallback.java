package com.cynelia.adapter;

/**
 * A callback when a range has changed.
 * 
 *
 */
public interface RangeCallback {

	void onUpperChanged(final double upper);

	void onLowerChanged(final double lower);

	/**
	 * The step is an integer while the bounds are doubles.
	 */
	void onStepChanged(final int step);
}
