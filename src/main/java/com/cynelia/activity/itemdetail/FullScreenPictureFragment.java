/*
 * Full-screen page of the picture viewer. It reuses PictureFragment's loading with a large spinner
 * and reports a tap on the image as its page index to an optional IndexSelectCallback.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class FullScreenPictureFragment extends PictureFragment implements View.OnClickListener {
	
	public static FullScreenPictureFragment newInstance(String imageUrl, int index) {
		if (imageUrl != null) {
			FullScreenPictureFragment instance = new FullScreenPictureFragment();
			Bundle args = new Bundle();
			args.putString("imageUrl", imageUrl);
			args.putInt("pageIndex", index);
			instance.setArguments(args);
			// The fields are also set directly, so they hold values before onCreate runs; the
			// arguments restore them when the fragment is recreated.
			instance.imageUrl = imageUrl;
			instance.pageIndex = index;
			return instance;
		}
		return null;
	}

	private IndexSelectCallback clickListener;
	
	public final void setClickListener(IndexSelectCallback clickListener) {
        this.clickListener = clickListener;
    }
	
	@Override
	protected final int getProgressStyle() {
		return android.R.attr.progressBarStyleLarge;
	}

	@Override
	protected final void configureImageView(ImageView imageView) {
		// Replaces the base setup, so full-screen images do not get CENTER_CROP and only gain the
		// tap handler.
		imageView.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
        if(clickListener != null) {
            clickListener.onIndexSelected(pageIndex);
        }
    }
}
