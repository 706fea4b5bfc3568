/*
 * Prompt for a closed item. It inflates the layout from getLayoutId, optionally replaces its text,
 * and passes clicks on that text to a PromptClosedClickListener.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;

public class PromptClosedFragment extends Fragment {

	private String message = null;
	
	/**
	 * Must be called before the view is created to take effect; null keeps the layout's own text.
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), null);
		
		TextView button = (TextView) v.findViewById(R.id.text);
		if (message != null) {
			button.setText(message);
		}
		button.setOnClickListener(new PromptClosedClickListener(this));
		
		return v;
	}
	
	protected int getLayoutId() {
		return R.layout.xjy_item_detail_prompt_closed;
	}
}
