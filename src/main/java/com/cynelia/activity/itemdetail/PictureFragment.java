/*
 * Pager page that shows one image from a URL over a centered loading spinner. create stores the
 * URL and page index both in fields and in the arguments, and onCreate reads them back so a
 * recreated fragment keeps them. The image is loaded through the default ImageLoader in onStart
 * and cleared in onStop. Subclasses change the spinner style and the image view setup through the
 * two protected hooks.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynelia.image.ImageLoader;
import com.cynelia.widget.RecyclingImageView;

public class PictureFragment extends Fragment {

	protected String imageUrl = null;

	protected int pageIndex = 0;
	
	private ImageView imageView;

	/**
	 * Returns null for a null URL, so callers must handle a page with no fragment.
	 */
	public static PictureFragment create(String imageUrl, int index) {
		if (imageUrl != null) {
			PictureFragment instance = new PictureFragment();
			Bundle args = new Bundle();
			args.putString("imageUrl", imageUrl);
			args.putInt("pageIndex", index);
			instance.setArguments(args);
			instance.imageUrl = imageUrl;
			instance.pageIndex = index;
			return instance;
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("imageUrl")) {
			imageUrl = args.getString("imageUrl");
			pageIndex = args.getInt("pageIndex");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageView = new RecyclingImageView(getActivity());
		configureImageView(imageView);
		FrameLayout root = new FrameLayout(getActivity());
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar progressBar = new ProgressBar(getActivity(), null,
				getProgressStyle());
		FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pp.gravity = Gravity.CENTER;
		root.addView(progressBar, pp);
		// Added after the spinner, so the image view is drawn on top of it.
		root.addView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	protected int getProgressStyle() {
		return android.R.attr.progressBarStyleSmall;
	}
	
	@Override
    public void onDestroyView() {
        imageView = null;
        super.onDestroyView();
    }
	
	@Override
    public void onStart() {
        super.onStart();
        loadImage(imageView);
    }
	
	@Override
    public void onStop() {
        super.onStop();
        // onStop comes before onDestroyView, so imageView is still set here. Clearing the drawable
        // leaves the view empty until onStart loads the image again.
        imageView.setImageDrawable(null);
    }
	
	public void loadImage(ImageView view) {
		if (imageUrl != null) {
			ImageLoader loader = ImageLoader.getDefault();
			// Nothing is loaded when there is no URL or no default loader.
			if (loader != null) {
				loader.display(view, imageUrl);
			}
		}
	}

	protected void configureImageView(ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
