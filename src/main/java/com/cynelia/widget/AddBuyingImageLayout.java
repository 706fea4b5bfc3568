/*
 * A two-layer tile that stacks a center-cropped image under an inflated overlay, both filling the
 * whole area. onMeasure takes the full offered width and limits the height to that width unless
 * the height is exact. onLayout then measures both children exactly to the final size and places
 * them at the origin.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.cynelia.R;

public class AddBuyingImageLayout extends ViewGroup {

    private ImageView photoView;
    private View overlayView;

    public AddBuyingImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // The height is limited only when it is not exact. For example, width 720 with AT_MOST
        // 1000 gives 720x720, while EXACTLY 1000 keeps 720x1000.
        if (specSize > specWidth && mode != MeasureSpec.EXACTLY) {
            specSize = specWidth;
        }

        setMeasuredDimension(specWidth, specSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childWidth = getWidth();
        final int childHeight = getHeight();
        int widthSize = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

        // onMeasure never measures the children, so this is where they get their size. It runs on
        // every layout pass, before each child is positioned.
        photoView.measure(widthSize, heightSpec);
        photoView.layout(0, 0, childWidth, childHeight);
        overlayView.measure(widthSize, heightSpec);
        overlayView.layout(0, 0, childWidth, childHeight);
    }

    private void initViews(Context context) {
        // create a image
        photoView = new RecyclingImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setId(R.id.image);
        photoView.setBackgroundColor(getResources().getColor(R.color.bggray));
        // create overlay view
        overlayView = LayoutInflater.from(context).inflate(R.layout.add_photo_overlay, null);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // addViewInLayout does not request a new layout. Because children are drawn in index
        // order, the overlay at index 1 is drawn above the photo.
        addViewInLayout(photoView, 0, params);
        addViewInLayout(overlayView, 1, params);
    }
}
