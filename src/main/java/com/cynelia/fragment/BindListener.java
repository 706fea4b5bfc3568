package com.cynelia.fragment;

/**
 * Asked to start binding one of the social accounts.
 */
public interface BindListener {

	void onBindWeibo();

	void onBindQq();

	void onBindRenren();
}
