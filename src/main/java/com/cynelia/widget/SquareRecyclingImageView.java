/*
 * Makes the height follow the width: the parent class is measured with the width spec in both
 * dimensions, so an exact width gives a square.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareRecyclingImageView extends RecyclingImageView {

    public SquareRecyclingImageView(Context context) {
        super(context);
    }

    public SquareRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
