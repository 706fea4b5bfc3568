package com.cynelia.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events, counted through Umeng.
 */
public final class UmengEvents {

	private UmengEvents() {
	}

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/** The event with a label: the index of the choice that raised it (menu row, pay method ...). */
	public static void onEventWithIndex(Context context, String eventId, int index) {
		MobclickAgent.onEvent(context, eventId, String.valueOf(index));
	}
}
