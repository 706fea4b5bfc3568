package com.cynelia.activity;

/**
 * Entries of the main sliding menu, served by the host activity.
 */
public interface MainMenuHost {

	void onHomeTabRequested();

	void onMyDealRequested();

	void openMyFriends();

	void openSettings();

	void openHelp();

	void openMsgCenter();
}
