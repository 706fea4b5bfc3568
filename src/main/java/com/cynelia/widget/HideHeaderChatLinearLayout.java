/*
 * Supplies the chat header by inflating widget_header_chat without a parent, so inflation gives it
 * no layout params; the base class adds its own when attaching it.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;

public class HideHeaderChatLinearLayout extends HideHeaderLinearLayout {

	public HideHeaderChatLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createHeaderView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.widget_header_chat, null);
	}
}
