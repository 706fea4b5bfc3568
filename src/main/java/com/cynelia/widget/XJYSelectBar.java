/*
 * Inflates a four-tab layout into itself and keeps one tab selected, the fourth (index 3) at
 * start. setSelectedIndex records the index and marks only the matching tab as selected. Clicks go
 * through onClick, which selects the tapped tab and then reports its index, 0 to 3, to the
 * ItemClickListener given to setOnSelectListener. setLabels fills the tab texts in order.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelia.R;

/**
 * A bar of four selectable tabs
 */
public class XJYSelectBar extends FrameLayout implements View.OnClickListener {
	private ItemClickListener selectListener;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;
	private TextView fourthTab;

	/**
	 * Zero-based tab index; 3 marks the fourth tab.
	 */
	private int selectedIndex = 3;

	public XJYSelectBar(Context context) {
		super(context);
		init(context);
	}

	public XJYSelectBar(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	public XJYSelectBar(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init(context);
	}

	public final void setLabels(String[] labels) {
		// Needs at least four labels; labels past the fourth are ignored, and a null or shorter
		// array clears all four texts.
		if (labels != null && labels.length >= 4) {
			firstTab.setText(labels[0]);
			secondTab.setText(labels[1]);
			thirdTab.setText(labels[2]);
			fourthTab.setText(labels[3]);
		} else {
			firstTab.setText(null);
			secondTab.setText(null);
			thirdTab.setText(null);
			fourthTab.setText(null);
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.xjy_select_bar, null);
		addView(contentView);
		firstTab = (TextView) findViewById(R.id.tab_button1);
		secondTab = (TextView) findViewById(R.id.tab_button2);
		thirdTab = (TextView) findViewById(R.id.tab_button3);
		fourthTab = (TextView) findViewById(R.id.tab_button4);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);
		// Must come after the four tab fields are found, since setSelectedIndex touches all of
		// them.
		setSelectedIndex(selectedIndex);
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
		fourthTab.setSelected(false);
		// An index outside 0..3 is still stored but leaves every tab unselected.
		switch (index) {
		case 3:
			fourthTab.setSelected(true);
			break;
		case 2:
			thirdTab.setSelected(true);
			break;
		case 1:
			secondTab.setSelected(true);
			break;
		case 0:
			firstTab.setSelected(true);
			break;
		default:
			break;
		}
	}

	private void clearSelection() {
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
		fourthTab.setSelected(false);
	}

	/**
	 * if select first, index's value is 0 if select second, index's value is 1
	 * if select third, index's value is 2 if select fourth, index's value is 3
	 * 
	 * @param v
	 */
	@Override
	public void onClick(final View v) {
		// Local shadowing the field; -1 means the view is not one of the tabs, so no callback
		// fires. Selection state is updated before the listener runs.
		int selectedIndex = -1;
		switch (v.getId()) {
		case R.id.tab_button1:
			setSelectedIndex(0);
			selectedIndex = 0;
			break;
		case R.id.tab_button2:
			setSelectedIndex(1);
			selectedIndex = 1;
			break;
		case R.id.tab_button3:
			setSelectedIndex(2);
			selectedIndex = 2;
			break;
		case R.id.tab_button4:
			setSelectedIndex(3);
			selectedIndex = 3;
			break;
		default:
			break;
		}
		if (selectListener != null && selectedIndex != -1) {
			selectListener.onItemClick(this, selectedIndex);
		}
	}

	/**
	 * The listener to get callback by the index when user clicks some tab
	 */
	public final void setOnSelectListener(ItemClickListener listener) {
		selectListener = listener;
	}
}
