/*
 * Follows the same pattern with a FriendsEventListener: subclasses inflate a layout, call
 * bindClickListeners, and receive clicks on their own buttons through onUnhandledClick. The class
 * is concrete but defines no view of its own.
 */
package com.cynelia.invite;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class BaseInviteWeiboFriendsFragment extends Fragment implements View.OnClickListener {
	protected void onUnhandledClick(View v) {
	}
	
	/**
	 * buttonTestFlight stays disabled unless the named package is installed. Every other id looked
	 * up here must exist in the layout.
	 */
	protected final void bindClickListeners(View view) {
		View testFlight = view.findViewById(R.id.buttonTestFlight);
		if(CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
			testFlight.setOnClickListener(this);
		} else {
			testFlight.setEnabled(false);
		}
		view.findViewById(R.id.buttonDeselectAll).setOnClickListener(this);
		view.findViewById(R.id.buttonOk).setOnClickListener(this);
		view.findViewById(R.id.buttonDone).setOnClickListener(this);
	}
	
	private FriendsEventListener listener;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonOk:
				if(this.listener != null) {
					this.listener.onRetry();
				}
				break;
				
			case R.id.buttonTestFlight:
				if(this.listener != null) {
					this.listener.onPageLoaded();
				}
				break;
				
			case R.id.buttonDeselectAll:
				if(this.listener != null) {
					this.listener.onPageFailed();
				}
				break;
				
			case R.id.buttonDone:
				if(this.listener != null) {
					this.listener.onDone();
				}
				break;
				
			default:
				onUnhandledClick(v);
				break;
		}
	}
	
	public final void setInviteListener(FriendsEventListener listener) {
		this.listener = listener;
	}
}
