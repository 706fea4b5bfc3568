package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a row that shows two items side by side.
 */
final class PairHolder {
	ImageView firstImage;
	TextView firstDuration;
	TextView firstName;
	TextView firstPrice;
	TextView firstAddress;
	View secondWrapper;
	ImageView secondImage;
	TextView secondDuration;
	TextView secondName;
	TextView secondPrice;
	TextView secondAddress;

	PairHolder() {
	}
}
