package com.cynelia.activity;

/**
 * An activity that shows one of several tab fragments on top.
 */
public interface TabHostActivity {

	void onTabSelected(int tabId);

	/**
	 * Asks the fragment on top to reload its content.
	 */
	void refreshTopFragment();
}
