/*
 * Pops up a small, undimmed, non-focusable notice window near the right edge, three fifths of the
 * way down the screen, showing an image and a title. Tapping its body or title opens
 * MsgCenterActivity, and a touch outside cancels it. onCreate binds the views, loads the image,
 * positions the window and posts a SlideInRunnable three seconds later. onDetachedFromWindow sets
 * detached and drops the two clickable view references.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.image.ImageLoader;

public final class MsgNoticeDialog extends Dialog implements View.OnClickListener {
	private static final int SHORT_DURATION_MS = 1000;
	private static final int LONG_DURATION_MS = 14000;
	private static final int ANIM_DURATION_MS = 750;
	private static final int TITLE_DELAY_MS = 3000;

	private String title;
	String imageUrl;
	ImageView badgeView;
	private ImageView imageView;
	View actionView;
	View noticeView;
	Handler handler = new Handler();
	int contentHeight = 0;
	boolean detached = false;

	public MsgNoticeDialog(Context context, String title, String imageUrl) {
		super(context, R.style.AlertDialogStyle);
		this.title = title;
		this.imageUrl = imageUrl;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_content);
		imageView = (ImageView) findViewById(R.id.tip_image);
		loadImage(imageView, imageUrl);
		badgeView = (ImageView) findViewById(R.id.tip_badge);
		noticeView = findViewById(R.id.tip_body);
		noticeView.setOnClickListener(this);
		actionView = findViewById(R.id.tip_title);
		actionView.setOnClickListener(this);
		View textTitle = findViewById(R.id.text_title);
		View imageTitle = findViewById(R.id.image_title);
		// A null title shows text_title; a non-null one shows image_title instead and puts the
		// string into notice_title_text.
		if (title == null) {
			textTitle.setVisibility(View.VISIBLE);
			imageTitle.setVisibility(View.GONE);
		} else {
			textTitle.setVisibility(View.GONE);
			imageTitle.setVisibility(View.VISIBLE);
			TextView titleText = (TextView) findViewById(R.id.notice_title_text);
			titleText.setText(title);
		}
		layoutWindow();
		handler.postDelayed(new SlideInRunnable(this), TITLE_DELAY_MS);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Does nothing for a null view. A null URL shows default_image; otherwise the default
	 * ImageLoader displays the URL, and nothing is shown if there is no default loader.
	 */
	static void loadImage(ImageView imageView, String imageUrl) {
		if (imageView == null)
			return;
		if (imageUrl != null) {
			ImageLoader imageLoader = ImageLoader.getDefault();
			if (imageLoader != null)
				imageLoader.display(imageView, imageUrl);
		} else {
			imageView.setImageResource(R.drawable.default_image);
		}
	}

	private void layoutWindow() {
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		// 75 dp rounded to pixels: at density 2.0, 75*2+0.5 = 150.5 truncates to 150.
		contentHeight = (int) (75 * metrics.density + 0.5);
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		// With TOP|LEFT gravity, x and y are offsets from the top-left corner. Example: 1080x1920
		// at density 3 gives x = 1080-375 = 705 and y = 5760/5 = 1152.
		final int xPosition = screenWidth - (int) (125 * metrics.density + 0.5);
		final int yPosition = (screenHeight * 3) / 5;
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.x = xPosition;
		windowParams.y = yPosition;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		window.setAttributes(windowParams);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Not focusable, so touches elsewhere still reach the app underneath; watching outside
		// touches is what delivers ACTION_OUTSIDE to onTouchEvent.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		noticeView = null;
		actionView = null;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tip_body:
		case R.id.tip_title:
			openMsgCenter();
			break;
		}
	}

	private void openMsgCenter() {
		Context context = getContext();
		Intent intent = new Intent(context, MsgCenterActivity.class);
		// REORDER_TO_FRONT brings an existing MsgCenterActivity instance forward instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every event unconsumed, including the outside touch that cancels.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			cancel();
		}
		return false;
	}
}
