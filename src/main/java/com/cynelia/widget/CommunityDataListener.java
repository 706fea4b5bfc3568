/*
 * Callback pair for a dismissal and for choosing a ZoneInfo item.
 */
package com.cynelia.widget;

import com.cynelia.data.mode.community.ZoneInfo;

public interface CommunityDataListener {
	void onDismiss();

	void onItemSelected(ZoneInfo zi);
}
