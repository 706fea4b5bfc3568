/*
 * Customer-service prompt whose text view forwards clicks to a PromptCustomServiceClickListener
 * built with this fragment.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class PromptCustomServiceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xjy_item_detail_prompt_custom_service, null);
		v.findViewById(R.id.text).setOnClickListener(new PromptCustomServiceClickListener(this));
		return v;
	}
}
