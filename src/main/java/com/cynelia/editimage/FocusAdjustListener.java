/*
 * Bridges TouchView's focus gestures to the GL filters of FocusContentFragment. Each callback
 * writes the new normalized values into the matching filter's fields and asks the processing view
 * to render again. Without that render request, the values change but the preview is not redrawn
 * until something else triggers a render.
 */
package com.cynelia.editimage;

import android.graphics.PointF;

import com.cynelia.editimage.focus.FocusChangeListener;

final class FocusAdjustListener implements FocusChangeListener {

    final FocusContentFragment fragment;

    FocusAdjustListener(FocusContentFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onCenterChanged(PointF center, float radius) {
		this.fragment.radialFilter.D = center;
		this.fragment.radialFilter.E = radius;
        this.fragment.processingView.requestRender();
	}

	@Override
	public void onRangeChanged(float top, float bottom) {
        // TouchView passes the lower normalized edge first, so B gets the smaller value and C the
        // larger.
        this.fragment.linearFilter.B = top;
        this.fragment.linearFilter.C = bottom;
        this.fragment.processingView.requestRender();
	}

}
