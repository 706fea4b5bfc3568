/*
 * Shows the bitmap given to newInstance in a GPUImageView with a j filter attached. Each value
 * from onValueChanged becomes a filter setting between -0.2 and 0.2, and then the view is asked to
 * redraw. getBitmap reads its result back from the view. Both methods therefore need the view that
 * onCreateView builds and that onDestroyView drops.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.editimage.gpuimage.GPUImageView;
import com.cynelia.editimage.gpuimage.j;

/**
 * description: 亮度调节
 */
public class BightnessContentFragment extends Fragment  implements ValueChangeListener, BitmapProvider{
	private GPUImageView imageView;
	private j brightnessFilter;
	private Bitmap bitmap;
	/**
	 * The bitmap is kept in a plain field, not in the fragment arguments, so only instances made
	 * here carry it.
	 */
	public static BightnessContentFragment newInstance(Bitmap bm) {
		BightnessContentFragment frag = new BightnessContentFragment();
        frag.bitmap = bm;
        return frag;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_brightness_content, null);
		imageView = (GPUImageView) root.findViewById(R.id.image_brightness_content);
		imageView.a(bitmap);
		// Starts at 0.0, the value that progress 50 maps to.
		brightnessFilter = new j(0.0f);
		imageView.a(brightnessFilter);
		return root;
	}
	
	@Override
	public void onDestroyView() {
		imageView=null;
		super.onDestroyView();
	}
	@Override
	public void onPause() {
		super.onPause();
		imageView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		imageView.onResume();
	}

	@Override
	public void applyChanges() {
	}


	@Override
	public void onValueChanged(int value) {
		updateFilter(value);
		imageView.requestRender();
	}
	private void updateFilter(int progress) {
		brightnessFilter.a(brightnessFromProgress(progress, -0.2f, 0.2f));
	}
	
	/**
	 * Maps a 0–100 progress linearly onto min..max. With -0.2 and 0.2, progress 0 gives -0.2,
	 * progress 50 gives 0.4*50/100-0.2 = 0.0, and progress 100 gives 0.2.
	 */
	private static float brightnessFromProgress(int progress, float min, float max) {
		return (max-min)*progress/100+min;
	}
	private void applyBrightness(int progress) {
		updateFilter(progress);
		imageView.requestRender();
	}

	@Override
	public Bitmap getBitmap() {
		return imageView.a();
	}
}
