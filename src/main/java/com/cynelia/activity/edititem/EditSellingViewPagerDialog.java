/*
 * Full-screen dialog that pages through a list of images and closes when any page is tapped.
 * newInstance stores the list and start page, onSaveInstanceState and onCreate carry them across
 * recreation, and onCreateView connects a full-screen adapter, with this dialog as its index
 * listener, to the pager and a circle page indicator.
 */
package com.cynelia.activity.edititem;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pageindicatorlib.CirclePageIndicator;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.IndexSelectCallback;
import com.cynelia.camera.ImageData;

import java.io.Serializable;
import java.util.List;

public class EditSellingViewPagerDialog extends DialogFragment implements
		IndexSelectCallback {
	private List<ImageData> images;
	private int startIndex = 0;

	public static EditSellingViewPagerDialog newInstance(
			List<ImageData> images, int startIndex) {
		EditSellingViewPagerDialog dialog = new EditSellingViewPagerDialog();
		dialog.images = images;
		dialog.startIndex = startIndex;

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog recreated after a rotation gets its images back from the saved state.
		if (savedInstanceState != null) {
			images = (List<ImageData>) savedInstanceState.getSerializable("images");
			startIndex = savedInstanceState.getInt("start_index");
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.style_edit_selling_view_pager);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast assumes the list given to newInstance is serializable, such as an ArrayList;
		// any other list throws ClassCastException here.
		outState.putSerializable("images", (Serializable) images);
		outState.putInt("start_index", startIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_edit_selling_view_pager, null);
		// Looked up by raw id, so the layout must hold a ViewPager under this id or the cast
		// fails.
		ViewPager pager = (ViewPager) view.findViewById(2131099917);
		EditSellingFullScreenFragmentAdapter adapter = new EditSellingFullScreenFragmentAdapter(
				getChildFragmentManager(), this.images);
		adapter.setListener(this);
		pager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(2131099918);

		// The indicator appears only for two or more images, and startIndex is applied through it.
		if ((this.images != null) && (this.images.size() > 1)) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(pager);
			indicator.setCurrentItem(this.startIndex);
		} else {
			// With one image or none, the pager stays on its first page whatever startIndex was.
			indicator.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public final void onIndexSelected(int index) {
		// The selected index is ignored: a tap on any page just closes the dialog.
		dismiss();
	}
}
