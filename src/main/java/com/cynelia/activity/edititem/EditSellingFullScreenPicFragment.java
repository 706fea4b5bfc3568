/*
 * Full-screen picture page: built with the same url, bytes and page index as its parent's factory,
 * but its empty applyScaleType leaves the image view's scale type untouched instead of forcing
 * center-crop.
 */
package com.cynelia.activity.edititem;

import android.widget.ImageView;

import com.cynelia.camera.ImageData;

public class EditSellingFullScreenPicFragment extends EditSellingPicFragment
{
	private static EditSellingPicFragment createPicFragment(ImageData data,
			int index) {
		return EditSellingFullScreenPicFragment
				.newFullScreenInstance(data, index);
	}

	public static EditSellingFullScreenPicFragment newFullScreenInstance(
			ImageData image, int index) {
		EditSellingFullScreenPicFragment f = new EditSellingFullScreenPicFragment();
		f.imageUrl = image.url;
		f.imageBytes = image.data;
		f.pageIndex = index;

		return f;
	}

	@Override
	protected final void applyScaleType(ImageView iv) {
	}
}
