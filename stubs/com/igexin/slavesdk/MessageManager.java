/*
 * Stand-in for the Getui push SDK's MessageManager (com.igexin.slavesdk), a push service that no
 * registry serves. Plain stand-in: initialize only records that the app started the service; with
 * no push server here, no client id or message ever arrives.
 */
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {

	private static final MessageManager INSTANCE = new MessageManager();

	private Context context;

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context;
	}
}
