/*
 * Dismisses the given AutoDismissDialog when run; AutoDismissDialog posts it delayed.
 */
package com.cynelia.widget;

final class DismissRunnable implements Runnable {

	final AutoDismissDialog dialog;

	DismissRunnable(AutoDismissDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}

}
