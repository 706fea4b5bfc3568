/*
 * Gives touch handling a single API over MotionEvent, whether or not the platform supports several
 * pointers. create picks the multi-pointer subclass when it loads, and this base class otherwise.
 * The base class reports exactly one pointer with id 0 and rejects any pointer index above 0.
 * Callers that ask for pointer 1, such as a two-finger distance, only work through the subclass.
 */
package com.cynelia.editimage.focus;

import android.view.MotionEvent;

public class MotionEventWrapper {

	protected MotionEvent event;
	
	protected MotionEventWrapper(MotionEvent event) {
		this.event = event;
	}
	
	// Falls back to a single-pointer wrapper where the multi-touch API is missing.
	public static MotionEventWrapper create(MotionEvent event) {
		MotionEventWrapper wrapper;
		try {
			// The VerifyError is raised while the subclass is loaded, before any event data is
			// read, so falling back with the same event is enough.
			wrapper = new MultiTouchEventWrapper(event);
		} catch (VerifyError e) {
			wrapper = new MotionEventWrapper(event);
		}
		return wrapper;
	}
	
	public final int getAction() {
		return event.getAction();
	}
	
	public final float getX() {
		return event.getX();
	}
	
	/**
	 * Only index 0 passes the check, so the plain getX() value is correct for it.
	 */
	public float getX(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return event.getX();
	}
	
	public final float getY() {
		return event.getY();
	}
	
	public float getY(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return event.getY();
	}
	
	/**
	 * Reports a single pointer so that callers looping up to this count never ask for index 1.
	 */
	public int getPointerCount() {
		return 1;
	}
	
	public int getPointerId(int index) {
		checkPointerIndex(index);
		return 0;
	}
	
	/**
	 * Only indexes above 0 are rejected; negative values pass and read the single pointer.
	 */
	private static void checkPointerIndex(int index) {
		if (index > 0) {
			throw new IllegalArgumentException(
					"Invalid pointer index for Donut/Cupcake");
		}
	}
}
