/*
 * Toolbar fragment with rotate-left and rotate-right buttons. Clicks go to a RotateListener that
 * is set from outside. Until setListener is called, clicks are ignored.
 */
package com.cynelia.editimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class RotateToolbarFragment extends Fragment implements
		View.OnClickListener {
	private RotateListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from XML are not applied
		// against the container.
		View view = inflater.inflate(R.layout.rotate_bar, null);
		view.findViewById(R.id.bt_rotate_left).setOnClickListener(this);
		view.findViewById(R.id.bt_rotate_right).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; each branch checks the listener because it may not be set yet.
		switch (v.getId()) {
		case R.id.bt_rotate_left:
			if (listener != null)
				listener.onRotateLeft();
			break;
		case R.id.bt_rotate_right:
			if (listener != null)
				listener.onRotateRight();
			break;
		default:
			break;
		}
	}
	
	public final void setListener(RotateListener listener) {
		this.listener = listener;
	}
}
