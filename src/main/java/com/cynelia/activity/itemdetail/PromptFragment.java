/*
 * Simple prompt that shows, in its text view, the message passed to newInstance.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;

public class PromptFragment extends Fragment {

	private String message = null;
	
	public static Fragment newInstance(String message) {
		PromptFragment f = new PromptFragment();
		// The message is kept only in a field, not in the arguments, so a fragment the system
		// recreates starts with a null message.
		f.message = message;
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xjy_item_detail_prompt, null);
		TextView button = (TextView) v.findViewById(R.id.text);
		button.setText(message);
		return v;
	}
}
