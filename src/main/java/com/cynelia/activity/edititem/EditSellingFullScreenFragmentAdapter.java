/*
 * Same pager adapter as its parent, except each page is a full-screen picture fragment whose image
 * view keeps its own scale type instead of center-crop.
 */
package com.cynelia.activity.edititem;

import android.support.v4.app.FragmentManager;

import com.cynelia.camera.ImageData;

import java.util.List;

public class EditSellingFullScreenFragmentAdapter extends
		EditPictureFragmentAdapter {

	public EditSellingFullScreenFragmentAdapter(FragmentManager fm,
			List<ImageData> images) {
		super(fm, images);
	}

	@Override
	protected final EditSellingPicFragment createFragment(ImageData data,
			int index) {
       return EditSellingFullScreenPicFragment.newFullScreenInstance(data, index);
	}
}
