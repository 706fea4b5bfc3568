package com.cynelia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynelia.widget.LoadingDialog;

/**
 * Base fragment of the app. It keeps its host as a Context, records the lifecycle state that
 * late callbacks check (destroyed, stopped, detached) and owns a loading dialog.
 */
public class XJYFragment extends Fragment {

	/**
	 * The host activity, set in onAttach.
	 */
	public Context activity;

	/**
	 * Set in onDestroy. Callbacks that arrive later must not touch the fragment.
	 */
	public boolean destroyed = false;

	/**
	 * True between onStop and the next onStart.
	 */
	public boolean stopped = false;

	/**
	 * Set in onDetach.
	 */
	public boolean detached = false;

	private LoadingDialog loadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		detached = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		dismissLoading();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		detached = true;
		super.onDetach();
	}

	/**
	 * Shows the loading dialog over the host. Does nothing once the page is closed.
	 */
	public void showLoading() {
		if (isPageClosed()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setPersistent(false);
		loadingDialog.show();
	}

	/**
	 * Hides the loading dialog, keeping it for the next showLoading.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Hides the loading dialog and drops it, for example when the view goes away.
	 */
	public void dismissLoading() {
		hideLoading();
		loadingDialog = null;
	}

	/**
	 * True when there is no host activity or it is finishing.
	 */
	public boolean isActivityFinished() {
		Activity host = getActivity();
		return host == null || host.isFinishing();
	}

	/**
	 * True when the fragment is destroyed or detached, or its activity is finishing.
	 */
	public boolean isPageClosed() {
		return destroyed || detached || isActivityFinished();
	}

	/**
	 * True while the fragment has no view.
	 */
	public boolean isViewDestroyed() {
		return getView() == null;
	}
}
