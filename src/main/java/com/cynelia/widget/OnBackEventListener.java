package com.cynelia.widget;

import android.content.Intent;

/**
 * A screen with back-aware editors (EditTextBackEvent).
 */
public interface OnBackEventListener {

	/** The back key was released while an editor had the keyboard. */
	void onEditorBackPressed();

	/** The user asked to leave the screen. */
	void onCancelRequested();

	void onIntentReceived(Intent intent);
}
