/*
 * Pager adapter that builds one picture fragment per ImageData and gives each the shared index
 * listener. Subclasses change the kind of page by overriding createFragment.
 */
package com.cynelia.activity.edititem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynelia.activity.itemdetail.IndexSelectCallback;
import com.cynelia.camera.ImageData;

import java.util.List;

public class EditPictureFragmentAdapter extends FragmentStatePagerAdapter
{
	protected List<ImageData> images;
	private IndexSelectCallback listener;

	public EditPictureFragmentAdapter(FragmentManager fm, List<ImageData> images)
	{
		super(fm);
		this.images = images;	
	}

	public final void setImages(List<ImageData> images) {
		this.images = images;
	}

	@Override
	public Fragment getItem(int index)
	{
		EditSellingPicFragment f = createFragment(images.get(index), index);
		// The listener is read when a page is built, so pages created before setListener keep the
		// old one.
		f.setListener(this.listener);

		return f;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt on notifyDataSetChanged,
		// which is what makes a list set by setImages show up.
		return -2;
	}
	
	protected EditSellingPicFragment createFragment(ImageData data, int index)
	{
		return EditSellingPicFragment.newInstance(data, index);
	}

	public final void setListener(IndexSelectCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero pages.
		return this.images == null ? 0 : this.images.size();
	}
}
