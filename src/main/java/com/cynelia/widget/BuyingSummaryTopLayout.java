/*
 * A summary header card whose height is fixed at 117/300 of its width. It places a photo, a
 * full-size background, an icon, a title, a divider and two inflated count badges at positions
 * given on a 300-unit grid scaled by the width. onMeasure stores the width and height that
 * onLayout reads, so layout relies on a prior measure. The title and the badges are measured
 * inside onLayout, while the other children get bounds without being measured.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.cynelia.R;

public class BuyingSummaryTopLayout extends ViewGroup {
    private static final String TAG = "BuyingSummaryTopLayout";
    private ImageView photoView;
    private ImageView backgroundImage;
    private ImageView iconView;
    private TextView summaryText;
    private View dividerView;

    private View leftBadge;
    private View rightBadge;
    
    /**
     * These are written by onMeasure and read by onLayout.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    public BuyingSummaryTopLayout(Context context) {
        super(context);
        initChildViews(context);
    }

    public BuyingSummaryTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews(context);
    }

    private void initChildViews(Context context) {
    	photoView = new RecyclingImageViewCDB(context);
    	photoView.setScaleType(ImageView.ScaleType.FIT_XY);
    	photoView.setId(R.id.photo_image);
        this.addView(photoView);

        // The background is added after the photo, so it is drawn above the photo.
        backgroundImage = new ImageView(context);
        backgroundImage.setImageResource(R.drawable.summary);
        this.addView(backgroundImage);
        
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.buy_card);
        iconView.setId(R.id.icon_view);
        this.addView(iconView);

        summaryText = SaleSummaryTopLayout.createTitleView(context);
        this.addView(summaryText);
        
        dividerView = new View(context);
        dividerView.setId(R.id.divider_line);
        this.addView(dividerView);

        LayoutInflater inflater = LayoutInflater.from(context);
        
        leftBadge = inflater.inflate(R.layout.add_buying_item_count,  null);
        this.addView(leftBadge);
        
        rightBadge = inflater.inflate(R.layout.add_buying_like_count, null);
        this.addView(rightBadge);
    }
    
    /**
     * This creates and appends the same seven children again and points the fields at the new
     * instances. Views added earlier remain in the group.
     */
    private void rebuildChildViews(Context context) {
    	photoView = new RecyclingImageViewCDB(context);
    	photoView.setScaleType(ImageView.ScaleType.FIT_XY);
    	photoView.setId(R.id.photo_image);
        this.addView(photoView);

        backgroundImage = new ImageView(context);
        backgroundImage.setImageResource(R.drawable.summary);
        this.addView(backgroundImage);
        
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.buy_card);
        iconView.setId(R.id.icon_view);
        this.addView(iconView);

        summaryText = SaleSummaryTopLayout.createTitleView(context);
        this.addView(summaryText);
        
        dividerView = new View(context);
        dividerView.setId(R.id.divider_line);
        this.addView(dividerView);

        LayoutInflater inflater = LayoutInflater.from(context);
        
        leftBadge = inflater.inflate(R.layout.add_buying_item_count,  null);
        this.addView(leftBadge);
        
        rightBadge = inflater.inflate(R.layout.add_buying_like_count, null);
        this.addView(rightBadge);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// 左上角的用户图像
    	int imageSize = layoutWidth * 42/300;
    	// The photo is a 42/300 square centered at (38, 24)/300. With width 300: size 42, left 17,
    	// top 3. With width 600: size 84, left 34, top 6.
    	int imageLeft = layoutWidth * 38/300 - imageSize/2;
    	int imageTop = layoutWidth * 24/300 - imageSize/2;
    	photoView.layout(imageLeft, imageTop, imageLeft + imageSize, imageTop + imageSize);
    	
    	// 背景图
    	backgroundImage.layout(0, 0, layoutWidth, layoutHeight);
    	
    	// The icon is a 22/300 square centered at (57, 42)/300. With width 300: size 22, left 46,
    	// top 31.
    	int iconSize = layoutWidth * 22/300;
    	int iconLeft = layoutWidth * 57/300 - iconSize/2;
    	int iconTop = layoutWidth * 42/300 - iconSize/2;
    	iconView.layout(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
    	
    	// The title is capped at 131/300 of the width. Passing the raw UNSPECIFIED constant (0)
    	// equals an unspecified spec of size 0, so the text measures to its natural size within
    	// that cap, with its top-left corner at (70, 15)/300.
    	int summaryWidthLimit = layoutWidth * 131/300;
    	summaryText.setMaxWidth(summaryWidthLimit);
        summaryText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int titleWidth = summaryText.getMeasuredWidth();
		int titleHeight = summaryText.getMeasuredHeight();
		int titleLeft = layoutWidth * 70/300;
		int titleTop = layoutWidth * 15/300;
		summaryText.layout(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight);
		
		// The divider spans the full width from the top down to the photo's bottom edge, for
		// example to 3 + 42 = 45 at width 300.
		dividerView.layout(0, 0, layoutWidth, imageTop + imageSize);
		
		// Both badges are centered on y = 80/300, at x = 72/300 and 225/300, which is (72, 80) and
		// (225, 80) at width 300.
		int countY = layoutWidth * 80/300;
		int leftCountX = layoutWidth * 72/300;
		layoutCentered(leftBadge, leftCountX, countY);
		
		int rightCountX = layoutWidth * 225/300;
		layoutCentered(rightBadge, rightCountX, countY);
    }
    
    /**
     * Measures the view at its natural size and centers it on the point. For example, a 40x20 view
     * at (72, 80) gets left 52 and top 70.
     */
    private static void layoutCentered (View view, int centerX, int centerY) {
    	view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int left = centerX - width/2;
		int top = centerY - height/2;
		view.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is overwritten below, and no child is measured here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates, so width 720 gives 84240 / 300 = 280.
        layoutHeight = layoutWidth * 117/300;
        
        setMeasuredDimension(layoutWidth, layoutHeight);
    }
}
