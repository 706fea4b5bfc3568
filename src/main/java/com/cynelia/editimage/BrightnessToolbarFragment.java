/*
 * Inflates a seek bar and passes each progress value to the ValueChangeListener given through
 * setListener, whether the user or code made the change.
 */
package com.cynelia.editimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cynelia.R;

/**
 * description: 亮度选择器
 */
public class BrightnessToolbarFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
	private ValueChangeListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View root = inflater.inflate(R.layout.fragment_brightness_bar, null);
		SeekBar seekbar = (SeekBar) root.findViewById(R.id.seekbar_brightness);
		seekbar.setOnSeekBarChangeListener(this);
		return root;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes that arrive before setListener is called are dropped, not queued.
		if(listener!=null)
			listener.onValueChanged(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Can be called before or after the view exists, because the listener is checked on each
	 * change.
	 */
	public final void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}
}
