/*
 * Pager adapter that builds the full-screen picture pages and gives each page the adapter's tap
 * callback.
 */
package com.cynelia.activity.itemdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FullScreenPictureFragmentAdapter extends PictureFragmentAdapter {
	
	private IndexSelectCallback clickListener;
	
	public final void setClickListener(IndexSelectCallback clickListener) {
        this.clickListener = clickListener;
    }

	public FullScreenPictureFragmentAdapter(FragmentManager fm,
			List pictureUrls) {
		super(fm, pictureUrls);
	}

	@Override
	public Fragment getItem(int position) {
		FullScreenPictureFragment f = FullScreenPictureFragment.newInstance((String) pictureUrls
				.get(position), position);
		// The callback is copied when the page is created, so a later setClickListener affects
		// only pages built after that call.
		f.setClickListener(clickListener);
		return f;
	}

}
