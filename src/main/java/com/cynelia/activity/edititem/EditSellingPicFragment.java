/*
 * Picture page for an item being edited: it shows an image from a url through the parent
 * PictureFragment, or from raw bytes when no url is set, and reports taps with its page index.
 * configureImageView applies the scale type through the overridable applyScaleType and makes this
 * fragment the image's click listener.
 */
package com.cynelia.activity.edititem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cynelia.activity.itemdetail.IndexSelectCallback;
import com.cynelia.activity.itemdetail.PictureFragment;
import com.cynelia.camera.ImageData;

public class EditSellingPicFragment extends PictureFragment implements
		View.OnClickListener {
	protected byte[] imageBytes;
	private Bitmap bitmap;
	private IndexSelectCallback listener;

	public static EditSellingPicFragment newInstance(ImageData image, int index) {
		EditSellingPicFragment f = new EditSellingPicFragment();
		f.imageUrl = image.url;
		f.imageBytes = image.data;
		f.pageIndex = index;

		return f;
	}

	public final void setListener(IndexSelectCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		// bitmap is only set on the bytes path, so images loaded from a url are not recycled here.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}

		this.bitmap = null;
		super.onDestroy();
	}

	@Override
	public final void loadImage(ImageView iv) {
		if (this.imageUrl != null) {
			super.loadImage(iv);
			return;
		}
		// no url: decode the locally held image bytes
		if (this.imageBytes != null) {
			// decodeByteArray returns null for bytes it cannot decode, and the image view then
			// shows no bitmap.
			this.bitmap = BitmapFactory.decodeByteArray(this.imageBytes, 0,
					this.imageBytes.length);
			iv.setImageBitmap(this.bitmap);
		}
	}

	@Override
	protected final void configureImageView(ImageView imageView) {
		applyScaleType(imageView);
		imageView.setOnClickListener(this);
	}

	protected void applyScaleType(ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null) {
			this.listener.onIndexSelected(this.pageIndex);
		}
	}
}
