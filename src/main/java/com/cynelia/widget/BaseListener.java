package com.cynelia.widget;

/**
 * Callback of ActionSheetDialog: one method per row of the sheet, first to eighth.
 */
public interface BaseListener {

	void onFirstItemClick();

	void onSecondItemClick();

	void onThirdItemClick();

	void onFourthItemClick();

	void onFifthItemClick();

	void onSixthItemClick();

	void onSeventhItemClick();

	void onEighthItemClick();
}
