/*
 * Lays out a sale summary header whose child positions are given in a 300 x 117 design grid and
 * scaled to the measured width. onMeasure stores the width and derives the height as width * 117 /
 * 300. onLayout reads those fields, so it relies on measure having run first. initViews adds the
 * avatar, background, shield icon, title, arrow, mask and three inflated badge layouts. onLayout
 * sizes the avatar and places every child by converting design coordinates with width * value /
 * 300. createTitleView is public and static, so the same title styling can be built outside this
 * layout.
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

public class SaleSummaryTopLayout extends ViewGroup {

	/**
	 * The design grid. Each design coordinate below is converted as width * value / DESIGN_WIDTH,
	 * so a 600px width doubles every value.
	 */
	public static final int DESIGN_WIDTH = 300;
	public static final int DESIGN_HEIGHT = 117;

	/**
	 * Avatar centre and side length, in design units.
	 */
	public static final int AVATAR_CENTER_X = 38;
	public static final int AVATAR_CENTER_Y = 24;
	public static final int AVATAR_SIZE = 42;
	
	/**
	 * Shield icon centre and size. onLayout uses the literal 22 for the size, which equals
	 * ICON_SIZE.
	 */
	public static final int ICON_CENTER_X = 57;
	public static final int ICON_CENTER_Y = 42;
	public static final int ICON_SIZE = 22;
	
	/**
	 * Title top-left corner and maximum width, in design units.
	 */
	public static final int TITLE_X = 70;
	public static final int TITLE_Y = 15;
	public static final int TITLE_MAX_WIDTH = 131;
	/**
	 * Shared vertical centre of all three badges.
	 */
	public static final int BADGE_Y = 80;
	
	public static final int TEXT_COLOR = 0xff53c4f8;
	public static final int ARROW_OFFSET = 5;
	/**
	 * Design y of the arrow's vertical centre.
	 */
	public static final int ARROW_CENTER_Y = 20;
	
	private static final String TAG = "SaleSummaryTopLayout";  
	
	/**
	 * Design x centres of the left, middle and right badges; at width 600 they become 98, 294 and
	 * 496.
	 */
	private static final int LEFT_BADGE_X = 49;
	private static final int MIDDLE_BADGE_X = 147;
	private static final int RIGHT_BADGE_X = 248;	
    private static final int MASK_WIDTH = 199;
    private static final int ARROW_X = 228;
			
	private ImageView avatarImage;
	private ImageView backgroundImage;
	private ImageView iconImage;//安全标
	private TextView titleView;
	private View maskView;
	private View leftBadge;
	private View middleBadge;
	private View rightBadge;
	private ImageView arrowImage;
	/**
	 * Written by onMeasure and read by onLayout; both are 0 until the first measure.
	 */
	private int width = 0;
	private int height = 0;

	public SaleSummaryTopLayout(Context context) {
		super(context);
		initViews(context);
	}
	public SaleSummaryTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		avatarImage = new RecyclingImageViewCDB(context);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarImage.setId(R.id.avatar_iv);
		this.addView(avatarImage);
		
		backgroundImage = new ImageView(context);
		this.addView(backgroundImage);
		
		iconImage = new ImageView(context);
		iconImage.setImageResource(R.drawable.ic_safety_shield);//设置安全盾牌标
		iconImage.setId(R.id.safety_ic_iv);
		this.addView(iconImage);
		
		// The shared factory keeps the title style in one place for both view-building methods.
		titleView = createTitleView(context);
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
		
		middleBadge = inflater.inflate(R.layout.sale_badge_up_down, null);
		this.addView(middleBadge);
		
		rightBadge = inflater.inflate(R.layout.sale_badge_26px, null);
		this.addView(rightBadge);
	}

	private void buildViews(Context context) {
		avatarImage = new RecyclingImageViewCDB(context);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarImage.setId(R.id.avatar_iv);
		this.addView(avatarImage);
		
		backgroundImage = new ImageView(context);
		this.addView(backgroundImage);
		
		iconImage = new ImageView(context);
		iconImage.setImageResource(R.drawable.ic_safety_shield);//设置安全盾牌标
		iconImage.setId(R.id.safety_ic_iv);
		this.addView(iconImage);
		
		titleView = createTitleView(context); 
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
		
		middleBadge = inflater.inflate(R.layout.sale_badge_up_down, null);
		this.addView(middleBadge);
		
		rightBadge = inflater.inflate(R.layout.sale_badge_26px, null);
		this.addView(rightBadge);
	}

	/**
	 * Builds a single-line title at 16sp, coloured from sale_title_text_color_normal, that ends in
	 * an ellipsis when cut. The caller must add it to a parent.
	 */
	public static TextView createTitleView(Context context) {
		TextView titleView = new TextView(context);
		titleView.setTextColor(context.getResources().getColor(R.color.sale_title_text_color_normal));
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
        titleView.setTextSize(16.0F); 
		titleView.setId(R.id.title_tv);
		return titleView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = 0;
		int h = 0;

		//p1 . 由于原图大小各不相同，所以需按比例强制resize
		w = width * AVATAR_SIZE / DESIGN_WIDTH;
		// The incoming bounds are ignored and the parameters reused. At width 600 the avatar is
		// 84px square centred at (76,48), giving left 34, top 6 and bottom 90.
		l = width * AVATAR_CENTER_X / DESIGN_WIDTH - w / 2;
		t = width * AVATAR_CENTER_Y / DESIGN_WIDTH - w / 2;
		b = t + w;
		
		// The avatar is also measured EXACTLY at its square size before layout, so its measured
		// size matches the rectangle it is given.
		avatarImage.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));
		
		avatarImage.layout(l, t, l + w, b);
		final int avatarBottom = b;

		// The background fills the whole view, for example 600x234.
		backgroundImage.layout(0, 0, width, height);
		
		//icon 安全盾牌标
		w = width * 22 / DESIGN_WIDTH ;
		l = width * ICON_CENTER_X / DESIGN_WIDTH - w / 2;
		t = width * ICON_CENTER_Y / DESIGN_WIDTH - w / 2;			
		b = t + w;
		iconImage.layout(l, t, l + w, b);

		// Max width is 131/300 of the width, 262px at width 600. The title then measures to its
		// text size up to that cap.
		final int titleW = width * TITLE_MAX_WIDTH / DESIGN_WIDTH;
		titleView.setMaxWidth(titleW);
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		w = titleView.getMeasuredWidth();
		h = titleView.getMeasuredHeight();
		l = width * TITLE_X / DESIGN_WIDTH;		
		t = width * TITLE_Y / DESIGN_WIDTH ;
		b = t + h;
		titleView.layout(l, t, l + w, b);

		final ImageView arrow = arrowImage;
		arrow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		w = arrow.getMeasuredWidth();
		h = arrow.getMeasuredHeight();
		l = width * ARROW_X / DESIGN_WIDTH;
		// Centres the arrow on design y 20, which is 40px at width 600.
		t = width * (ARROW_CENTER_Y) / DESIGN_WIDTH - h / 2;//调整到text垂直中间（上左）
		b = t + h;
		arrow.layout(l, t, l + w, b);
		
		// 遮罩高度与头像底边对齐
		w = width * MASK_WIDTH / DESIGN_WIDTH;
        // The mask covers from the top left to 199/300 of the width and down to the avatar's
        // bottom edge, 398x90 at width 600.
        h = avatarBottom ;
        l = 0;
        t = 0;
        maskView.layout(l, t, l + w, h );
		 
		// All three badges are centred on design y 80, which is 160px at width 600.
		t = width * BADGE_Y / DESIGN_WIDTH;			
		
		l = width * LEFT_BADGE_X / DESIGN_WIDTH;
		layoutCentered(leftBadge, l, t);
		
		l = width * MIDDLE_BADGE_X / DESIGN_WIDTH;		
		layoutCentered(middleBadge, l, t);
		
		l = width * RIGHT_BADGE_X / DESIGN_WIDTH;
		layoutCentered(rightBadge, l, t);
	}

	/**
	 * Measures at natural size and centres on (x, y); a 60x30 badge at (98,160) gets left 68, top
	 * 145.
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
		// Uses the spec size whatever its mode and derives the height, replacing the size super
		// measured: width 600 gives 600 * 117 / 300 = 234.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = width * DESIGN_HEIGHT / DESIGN_WIDTH;
		setMeasuredDimension(width, height);		
	}
	
}
