/*
 * An image panel whose height comes from the screen: MainRelativeLayout.minMeasuredHeight minus
 * 256dp, capped at the width. The image fills the panel, center-cropped. A footer is inflated and
 * measured once, then pinned to the bottom edge when the panel is taller than it. onMeasure stores
 * the width and height that onLayout uses.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class EditSellingImageLayout extends ViewGroup {

    private ImageView imageView;
    private View footerView;
    private int reservedPx = 0;
    private ViewGroup.LayoutParams defaultParams;
    private int screenHeight = 0, footerHeight = 0;

    public EditSellingImageLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initViews(context);
    }

    private void initViews(Context context) {
        reservedPx = CommonUtils.dpToPx(context, 256);
        // The static value is read once at construction, so later changes to it do not reach this
        // view.
        screenHeight = MainRelativeLayout.minMeasuredHeight;

        // image
        imageView = new RecyclingImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setId(R.id.image);

        // footer
        footerView = LayoutInflater.from(context).inflate(R.layout.inc_input_footer, null);
        // The footer is measured once without constraints to learn its natural height, which is
        // reused on every layout.
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        defaultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addViewInLayout(imageView, 0, defaultParams);
        this.addViewInLayout(footerView, 1, defaultParams);
    }

    private static void measureView(View view) {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * These are set in onMeasure and reused by onLayout.
     */
    private int width = 0;
    private int height = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int photoHeight = screenHeight - reservedPx;
        width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, screen 1800 minus 768 reserved gives 1032. With width 1080 the panel is
        // 1080x1032, and with width 720 it is 720x720.
        height = photoHeight > width ? width : photoHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // image
        imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        imageView.layout(0, 0, width, height);

        // When the panel is no taller than the footer, the footer is neither measured nor laid out
        // in this pass and keeps whatever bounds it last had.
        if (height > footerHeight) {
            // footer
            footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    footerHeight, MeasureSpec.EXACTLY));
            footerView.layout(0, height - footerHeight, width, height);
        }

    }
}
