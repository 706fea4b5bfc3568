/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk), which no
 * registry serves; the app overrides its callbacks by their shrunk (ProGuard) names, kept here:
 *   a(MiPushCommandMessage)        result of a command such as "register"
 *   a(Context, MiPushMessage)      a pushed message
 * Plain stand-in: onReceive turns these broadcasts into the callbacks:
 *   ACTION_RECEIVE_MESSAGE, extra EXTRA_CONTENT (String)                      -> a(Context, MiPushMessage)
 *   ACTION_COMMAND_RESULT, extras EXTRA_COMMAND (String), EXTRA_COMMAND_ARGUMENTS (String[]),
 *                          EXTRA_RESULT_CODE (long)                           -> a(MiPushCommandMessage)
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_COMMAND = "command";
	public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
	public static final String EXTRA_RESULT_CODE = "result_code";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_RECEIVE_MESSAGE.equals(action)) {
			a(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
		} else if (ACTION_COMMAND_RESULT.equals(action)) {
			String[] arguments = intent.getStringArrayExtra(EXTRA_COMMAND_ARGUMENTS);
			List<String> argumentList = arguments == null ? Collections.<String>emptyList() : Arrays.asList(arguments);
			a(new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND), argumentList,
					intent.getLongExtra(EXTRA_RESULT_CODE, -1L)));
		}
	}

	/** Result of a command such as "register". */
	public void a(MiPushCommandMessage message) {
	}

	/** A pushed message. */
	public void a(Context context, MiPushMessage message) {
	}
}
