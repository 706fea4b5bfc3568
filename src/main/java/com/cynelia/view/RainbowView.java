package com.cynelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The safety-index rainbow: a background picture chosen by the score, with the two users' avatars
 * at its two feet, the left one for the viewer and the right one for the other party.
 */
public class RainbowView extends FrameLayout
{
	private static final int AVATAR_SIZE_DP = 48;
	private ImageView leftImage;
	private ImageView rightImage;

	public RainbowView(Context context)
	{
		super(context);
		init(context);
	}

	public RainbowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public RainbowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		int size = (int) (AVATAR_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		this.leftImage = createAvatar(context, size, Gravity.LEFT | Gravity.BOTTOM);
		this.rightImage = createAvatar(context, size, Gravity.RIGHT | Gravity.BOTTOM);
	}

	private ImageView createAvatar(Context context, int size, int gravity)
	{
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, new FrameLayout.LayoutParams(size, size, gravity));
		return image;
	}

	/**
	 * Shows the rainbow drawable resId behind the avatars.
	 */
	public void setRainbowResource(int resId)
	{
		setBackgroundResource(resId);
	}

	public ImageView getLeftImage()
	{
		return this.leftImage;
	}

	public ImageView getRightImage()
	{
		return this.rightImage;
	}
}
