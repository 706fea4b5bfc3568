package com.cynelia.widget;

/**
 * Receives the index of the mark an XJYSeekBar settled on.
 */
public interface OnSelectListener {
	void onSelect(XJYSeekBar seekBar, int index);
}
