/*
 * Multi-pointer form of MotionEventWrapper that passes the pointer index straight to MotionEvent.
 * getAction and the no-argument getX/getY are final in the base class and still read the primary
 * pointer.
 */
package com.cynelia.editimage.focus;

import android.view.MotionEvent;

public final class MultiTouchEventWrapper extends MotionEventWrapper {

	protected MultiTouchEventWrapper(MotionEvent event) {
		super(event);
	}
	
	@Override
	public float getX(int index) {
		return event.getX(index);
	}
	
	@Override
	public float getY(int index) {
		return event.getY(index);
	}
	
	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}
	
	@Override
	public int getPointerId(int index) {
		return event.getPointerId(index);
	}
	
}
