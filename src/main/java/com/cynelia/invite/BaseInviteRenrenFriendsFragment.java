/*
 * Base for invite fragments that inflate their own layout and then call setupClickListeners.
 * onClick forwards each of four shared buttons to a FriendsStateListener callback, ignoring them
 * while no listener is set. Any other id goes to onUnhandledClick for subclasses.
 */
package com.cynelia.invite;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public abstract class BaseInviteRenrenFriendsFragment extends Fragment implements View.OnClickListener {
	protected void onUnhandledClick(View v) {
	}

	/**
	 * Call after inflation. buttonTestFlight is disabled unless the named package is installed,
	 * and all four ids must exist in the layout.
	 */
	protected final void setupClickListeners(View view) {
		View testFlight = view.findViewById(R.id.buttonTestFlight);
		if (CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
			testFlight.setOnClickListener(this);
		} else {
			testFlight.setEnabled(false);
		}
		view.findViewById(R.id.buttonDeselectAll).setOnClickListener(this);
		view.findViewById(R.id.buttonOk).setOnClickListener(this);
		view.findViewById(R.id.buttonFail).setOnClickListener(this);
	}

	private FriendsStateListener listener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonFail:
			if (this.listener != null) {
				this.listener.onSubmit();
			}
			break;

		case R.id.buttonTestFlight:
			if (this.listener != null) {
				this.listener.onSelectAll();
			}
			break;

		case R.id.buttonOk:
			if (this.listener != null) {
				this.listener.onReset();
			}
			break;

		case R.id.buttonDeselectAll:
			if (this.listener != null) {
				this.listener.onDeselectAll();
			}
			break;
		default:
			onUnhandledClick(v);
			break;
		}
	}

	public final void setInviteListener(FriendsStateListener listener) {
		this.listener = listener;
	}
}
