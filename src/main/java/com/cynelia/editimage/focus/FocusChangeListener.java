/*
 * Receives focus-region changes in normalized image units: a circle's center and radius, or a
 * horizontal band's two edges.
 */
package com.cynelia.editimage.focus;

import android.graphics.PointF;

public interface FocusChangeListener {

	void onCenterChanged(PointF center, float radius);

	void onRangeChanged(float top, float bottom);
	
}
