/*
 * Lets the user pick one of two genders with two clickable child views, keeping the choice as an
 * int code and exposing it as a label string. initView inflates the layout and wires both buttons
 * to onClick, which marks one button selected and records the matching code. setGender maps a
 * label to a code and redraws through updateButtons, and getGender maps the code back. The
 * selected state of the two buttons is the only visual cue, so selection and button state must
 * change together.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelia.R;

/**
 * 用于设置性别的控件
 */
public class GenderRadioGroup extends FrameLayout implements View.OnClickListener {

	/**
	 * Codes kept in selection; noneValue means nothing is picked, which getGender reports as null.
	 */
	private final int noneValue = -1;
	private final int femaleValue = 0;
	private final int maleValue = 1;

	private final String maleLabel = "男";
	private final String femaleLabel = "女";

	private int selection = noneValue;

	private View femaleButton;
	private View maleButton;

	public GenderRadioGroup(Context context) {
		super(context);
		initView(context);
	}

	public GenderRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public GenderRadioGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * A label equal to neither maleLabel nor femaleLabel, null included, leaves selection
	 * unchanged before the buttons are redrawn from it.
	 */
	public final void setGender(String gender) {
		if (maleLabel.equals(gender))
			this.selection = maleValue;
		else if (femaleLabel.equals(gender))
			this.selection = femaleValue;
		updateButtons();
	}

	public final String getGender() {
		String gender = null;
		switch (selection) {
		case femaleValue:
			gender = femaleLabel;
			break;
		case maleValue:
			gender = maleLabel;
			break;
		}
		return gender;
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_gender_radio_group, this, true);
		maleButton = findViewById(R.id.male_button);
		maleButton.setOnClickListener(this);
		femaleButton = findViewById(R.id.female_button);
		femaleButton.setOnClickListener(this);
		updateButtons();
	}

	/**
	 * The null check covers calls made before initView has found the buttons; femaleButton is
	 * taken to be set whenever maleButton is.
	 */
	private void updateButtons() {
		if (maleButton != null) {
			switch (selection) {
			case maleValue:
				maleButton.setSelected(true);
				femaleButton.setSelected(false);
				break;
			case femaleValue:
				maleButton.setSelected(false);
				femaleButton.setSelected(true);
				break;
			default:
				maleButton.setSelected(false);
				femaleButton.setSelected(false);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id change nothing.
		switch (v.getId()) {
		case R.id.male_button:
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
			selection = maleValue;
			break;
		case R.id.female_button:
			maleButton.setSelected(false);
			femaleButton.setSelected(true);
			selection = femaleValue;
			break;
		}
	}
}
