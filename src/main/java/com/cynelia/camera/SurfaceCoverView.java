/*
 * Paints a translucent dark mask over the whole view except one rectangle, which comes from the
 * CameraFrame passed to setRegion. The rectangle is read on the first draw after a region is set
 * and then kept for every later draw.
 */
package com.cynelia.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceCoverView extends View {

	// 遮罩背景颜色
	private final int maskColor = 0x60000000;
	// 抠出的区域
	private Rect clipRect = null;
	private final Paint paint;

	private CameraFrame region;
	
	public SurfaceCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(maskColor);
	}

	public final void setRegion(CameraFrame region) {
		this.region = region;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 区域尚未取得时，从 region 中读取
		if (this.clipRect == null && this.region != null) {
			// Cached once, so a later setRegion call or a change to the region's frame is not
			// picked up by this view.
			this.clipRect = this.region.frame;
		}
		// 如果拿到了区域
		if (clipRect != null) {
			// Four strips surround the rectangle: the top and bottom strips span the full width,
			// while the left and right strips cover only the rectangle's height, so no area is
			// painted twice.
			int width = canvas.getWidth();
			int height = canvas.getHeight();

			// 上边的背景
			canvas.drawRect(0, 0, width, clipRect.top, paint);
			// 区域左边的背景
			canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, paint);
			// 区域右边的背景
			canvas.drawRect(clipRect.right, clipRect.top, width, clipRect.bottom, paint);
			// 区域下边的背景
			canvas.drawRect(0, clipRect.bottom, width, height, paint);
		}
	}

}
