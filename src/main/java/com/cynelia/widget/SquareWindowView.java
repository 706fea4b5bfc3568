/*
 * Paints dark bands above and below a transparent square window that is one view width tall and
 * whose top is pushed down by horizontalShift. The shift is computed once, in the constructor,
 * from the display metrics and MainRelativeLayout.minMeasuredHeight. It stays 0, leaving the view
 * unpainted, when that height is unknown, taller than the screen, or leaves too little room.
 */
package com.cynelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class SquareWindowView extends View {
    public SquareWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int windowBgColor = 0xFF333333;
        // The paint field's initializer runs before this constructor body, so paint already exists
        // here even though it is declared further down.
        paint.setColor(windowBgColor);

        computeShift(context);
    }

    private int getHorizontalShift() {
        return horizontalShift;
    }

    private int horizontalShift = 0;

    public static final int topOffsetDp = 55;

    public static final int bottomOffsetDp = 30;

    public static final int sideMarginDp = 35;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void computeShift(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int squareSize = screenWidth - (int) (dm.density * sideMarginDp + 0.5f);

        int mainRequiredSize = squareSize / 4
                + (int) ((topOffsetDp + bottomOffsetDp) * dm.density + 0.5f);

        int realMeasuredHeight = MainRelativeLayout.minMeasuredHeight;

        // 只有在已经 measure 且高度不超过屏幕时才计算
        if (realMeasuredHeight > 0 && realMeasuredHeight <= screenHeight) {
            // With density 2, a 720 × 1280 screen and a minimum height of 1200: squareSize is 650,
            // mainRequiredSize is 162 + 170 = 332, the extra space is 868, and the shift is (868 -
            // 720) / 2 = 74.
            int extraWidthSpacePixel = realMeasuredHeight - mainRequiredSize;
            if (extraWidthSpacePixel > screenWidth) {
                // 当前屏幕空间足够。
                horizontalShift = (extraWidthSpacePixel - screenWidth) / 2;
            }
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        if (horizontalShift <= 0) {
            // simply set background transparent.
        } else {
            int width = canvas.getWidth();
            int height = MainRelativeLayout.minMeasuredHeight;

            canvas.drawRect(0, 0, width, horizontalShift, paint);

            // This band starts one width below the end of the first band, leaving a width-by-width
            // square between them.
            canvas.drawRect(0, width + horizontalShift, width,
                    height, paint);
        }
    }
}
