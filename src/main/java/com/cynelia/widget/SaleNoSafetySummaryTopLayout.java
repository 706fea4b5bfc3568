/*
 * Lays out a fixed set of child views for a sale summary header by scaling positions from a
 * 300-unit-wide design to the measured width. onMeasure takes the given width, sets the height to
 * width * 117 / 300 and stores both in fields that onLayout reads, so layout depends on a prior
 * measure pass. initViews creates, in this order, the avatar, background, shield icon, title,
 * arrow, mask and two inflated badge layouts. onLayout places each of them, measuring only the
 * title, arrow and badges at their natural size.
 */
package com.cynelia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;

public class SaleNoSafetySummaryTopLayout extends ViewGroup {

	private static final String TAG = "SaleNoSafetySummaryTopLayout";

	/**
	 * Design x positions against the 300-unit width. In onLayout, AVATAR_X is the left badge's
	 * centre, RIGHT_BADGE_X the right badge's centre and ARROW_X the arrow's left edge; MASK_WIDTH
	 * is the mask's width.
	 */
	private static final int AVATAR_X = 72;
	private static final int RIGHT_BADGE_X = 225;
    private static final int MASK_WIDTH = 199;
    private static final int ARROW_X = 228;

	private ImageView avatarImage;
	private ImageView backgroundImage;
	private ImageView iconImage;// 安全标
	private TextView titleView;
	private View maskView;
	private View leftBadge;
	private View rightBadge;
	private ImageView arrowImage;
	/**
	 * Set in onMeasure and read in onLayout; both stay 0 until the first measure.
	 */
	private int width = 0;
	private int height = 0;

	public SaleNoSafetySummaryTopLayout(Context context) {
		super(context);
		initViews(context);
	}

	public SaleNoSafetySummaryTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// Children draw in the order they are added, so the mask and badges, added last, sit above
		// the images and title.
		avatarImage = new RecyclingImageViewCDB(context);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarImage.setId(R.id.avatar_iv);
		this.addView(avatarImage);

		backgroundImage = new ImageView(context);
		this.addView(backgroundImage);

		iconImage = new ImageView(context);
		iconImage.setImageResource(R.drawable.ic_safety_shield);// 设置安全盾牌标
		iconImage.setId(R.id.safety_ic_iv);
		this.addView(iconImage);

		titleView = new TextView(context);
		titleView.setTextColor(0xffa0a0a0);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setId(R.id.title_tv);
		this.addView(titleView);

		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.ic_sale_summary_arrow);
		arrowImage.setId(R.id.arrow_iv);
		this.addView(arrowImage);

		maskView = new View(context);
		maskView.setId(R.id.mask);
		this.addView(maskView);

		final LayoutInflater inflater = LayoutInflater.from(context);

		leftBadge = inflater.inflate(R.layout.xxx_sale_badge_views, null);
		this.addView(leftBadge);

		rightBadge = inflater.inflate(R.layout.sale_badge_up_down, null);
		this.addView(rightBadge);
	}

	private void rebuildViews(Context context) {
		avatarImage = new RecyclingImageViewCDB(context);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarImage.setId(R.id.avatar_iv);
		this.addView(avatarImage);

		backgroundImage = new ImageView(context);
		this.addView(backgroundImage);

		iconImage = new ImageView(context);
		iconImage.setImageResource(R.drawable.ic_safety_shield);// 设置安全盾牌标
		iconImage.setId(R.id.safety_ic_iv);
		this.addView(iconImage);

		titleView = new TextView(context);
		titleView.setTextColor(0xffa0a0a0);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setId(R.id.title_tv);
		this.addView(titleView);

		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.ic_sale_summary_arrow);
		arrowImage.setId(R.id.arrow_iv);
		this.addView(arrowImage);

		maskView = new View(context);
		maskView.setId(R.id.mask);
		this.addView(maskView);

		final LayoutInflater inflater = LayoutInflater.from(context);

		leftBadge = inflater.inflate(R.layout.xxx_sale_badge_views, null);
		this.addView(leftBadge);

		rightBadge = inflater.inflate(R.layout.sale_badge_up_down, null);
		this.addView(rightBadge);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = 0;
		int h = 0;

		//p1 . 由于原图大小各不相同，所以需按比例强制resize
		
		//头像
		w = width * 42 / 300;
		// The incoming bounds are ignored and the parameters reused as scratch. With width 600 the
		// avatar is 84px square centred at (76,48), giving left 34, top 6 and bottom 90.
		l = width * 38 / 300 - w / 2;
		t = width * 24 / 300 - w / 2;
		b = t + w;
		avatarImage.layout(l, t, l + w, b);
		final int avatarBottom = b;

		//背景
		backgroundImage.layout(0, 0, width, height);

		//icon 安全盾牌标
		w = width * 22 / 300 ;
		// At width 600 the icon is 44px square centred at (114,84), so left 92 and top 62.
		l = width * 57 / 300 - w / 2;
		t = width * 42 / 300 - w / 2;			
		b = t + w;
		iconImage.layout(l, t, l + w, b);

		//标题
		final int titleW = width * 131 / 300 ;
		// Caps the title at 131/300 of the width, 262px at width 600. Single-line mode with end
		// ellipsis then cuts longer text.
		titleView.setMaxWidth(titleW);
		// MeasureSpec.UNSPECIFIED is 0, so as a spec it means size 0 with no limit, and the title
		// takes its natural size up to the max width.
		titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		w = titleView.getMeasuredWidth();
		h = titleView.getMeasuredHeight();
		l = width * 70 / 300 ;
		t = width * 15 / 300  ;
		b = t + h;
		titleView.layout(l, t, l + w, b);

		final ImageView arrow = arrowImage;
		arrow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		w = arrow.getMeasuredWidth();
		h = arrow.getMeasuredHeight();
		l = width * ARROW_X / 300;
		// The arrow's vertical centre is placed at 20 design units, which is 40px at width 600.
		t = width * (20) / 300 - h / 2;// 调整到text垂直中间（上左）
		b = t + h;
		arrow.layout(l, t, l + w, b);
		
		// 遮罩高度与头像底边对齐
		w = width * MASK_WIDTH / 300;
        // The mask spans from the top left to 199/300 of the width and down to the avatar's bottom
        // edge, for example 398x90 at width 600.
        h = avatarBottom ;
        l = 0;
        t = 0;
        maskView.layout(l, t, l + w, h );

		//标志
		t = width * 80 / 300;

		// Both badges are centred on y = 80 design units. At width 600 the left one is centred at
		// (144,160) and the right one at (450,160).
		l = width * AVATAR_X / 300;
		layoutCentered(leftBadge, l, t);
		
		l = width * RIGHT_BADGE_X / 300;
		layoutCentered(rightBadge, l, t);
	}

	/**
	 * Measures the view at its natural size and centres it on (x, y); a 60x30 badge at (144,160)
	 * lands at left 114, top 145.
	 */
	private static void layoutCentered(View view, int x, int y) {
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		final int w = view.getMeasuredWidth();
		final int h = view.getMeasuredHeight();
		final int l = x - w / 2;
		final int t = y - h / 2;
		view.layout(l, t, l + w, t + h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the spec size is used, whatever the mode, and the height is derived from it,
		// overriding what super measured: width 600 gives height 234. Children are not measured
		// here; onLayout measures the ones it needs.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = width * 117 / 300;
		setMeasuredDimension(width, height);
	}
}
