/*
 * Pager adapter that creates one PictureFragment per URL in the list, using the list index as the
 * page index; a null list gives no pages.
 */
package com.cynelia.activity.itemdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PictureFragmentAdapter extends FragmentStatePagerAdapter {
	protected List pictureUrls = null;

	public PictureFragmentAdapter(FragmentManager fm, List pictureUrls) {
		super(fm);
		this.pictureUrls = pictureUrls;
	}

	@Override
	public Fragment getItem(int pos) {
		return PictureFragment.create((String) pictureUrls.get(pos), pos);
	}

	@Override
	public int getCount() {
		if (pictureUrls == null) {
			return 0;
		}
		return pictureUrls.size();
	}

	@Override
    public int getItemPosition(Object object) 
    { 
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages from the list.
        return POSITION_NONE; 
    }
}
