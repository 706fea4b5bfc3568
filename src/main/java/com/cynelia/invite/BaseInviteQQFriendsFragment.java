/*
 * Base for fragments whose subclass supplies only a layout id and an optional setup hook.
 * onCreateView inflates getLayoutId(), wires four shared buttons to this fragment, then calls
 * onSetupViews so that subclasses can add their own buttons. onClick forwards each shared button
 * to one FriendsPageListener callback and passes any other id to onUnhandledClick.
 */
package com.cynelia.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public abstract class BaseInviteQQFriendsFragment extends Fragment implements View.OnClickListener {
	protected abstract int getLayoutId();

	protected void onSetupViews(View view) {

	}

	protected void onUnhandledClick(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), null);
		View testFlight = view.findViewById(R.id.buttonTestFlight);
		// The buttonTestFlight view is disabled, not just left unwired, unless the named package
		// is installed.
		if (CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
			testFlight.setOnClickListener(this);
		} else {
			testFlight.setEnabled(false);
		}
		// The layout must contain all of these ids, since each lookup result is used directly.
		view.findViewById(R.id.buttonFail).setOnClickListener(this);
		view.findViewById(R.id.buttonOk).setOnClickListener(this);
		view.findViewById(R.id.buttonDone).setOnClickListener(this);
		onSetupViews(view);
		return view;
	}

	private FriendsPageListener listener;

	/**
	 * Repeats, for a given view, the same wiring that onCreateView does.
	 */
	private void bindClickListeners(View view) {
		View testFlight = view.findViewById(R.id.buttonTestFlight);
		if (CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
			testFlight.setOnClickListener(this);
		} else {
			testFlight.setEnabled(false);
		}
		view.findViewById(R.id.buttonFail).setOnClickListener(this);
		view.findViewById(R.id.buttonOk).setOnClickListener(this);
		view.findViewById(R.id.buttonDone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonOk:
			// While no listener is set, the shared buttons do nothing.
			if (this.listener != null) {
				this.listener.onInviteSent();
			}
			break;

		case R.id.buttonFail:
			if (this.listener != null) {
				this.listener.onSearchCleared();
			}
			break;

		case R.id.buttonTestFlight:
			if (this.listener != null) {
				this.listener.onSearchStarted();
			}
			break;

		case R.id.buttonDone:
			if (this.listener != null) {
				this.listener.onInviteCancelled();
			}
			break;
		default:
			onUnhandledClick(v);
			break;
		}
	}

	public final void setInviteListener(FriendsPageListener listener) {
		this.listener = listener;
	}
}
