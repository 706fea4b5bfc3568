/*
 * Inflates prompt_invalid and routes taps on its lose_efficacy_details_btn to a
 * PromptInvalidClickListener built with this fragment. Inflating with a null parent means the
 * root's layout_ attributes are not applied from a container.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class PromptInvalidFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prompt_invalid, null);
		view.findViewById(R.id.lose_efficacy_details_btn).setOnClickListener(new PromptInvalidClickListener(this));
		return view;
	}
}
