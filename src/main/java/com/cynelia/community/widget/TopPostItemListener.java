package com.cynelia.community.widget;

/**
 * Receives the index of the top post tapped in a TopPostsLinearLayout.
 */
public interface TopPostItemListener {
	void onTopPostClick(int index);
}
