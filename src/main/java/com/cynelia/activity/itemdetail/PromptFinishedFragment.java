/*
 * Prompt for a finished item that inflates its layout and sends clicks on the report button to a
 * PromptFinishedClickListener.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class PromptFinishedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xjy_item_detail_prompt_finished, null);
		v.findViewById(R.id.report_button).setOnClickListener(new PromptFinishedClickListener(this));
		return v;
	}
}
