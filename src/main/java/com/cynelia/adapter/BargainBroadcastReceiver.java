/*
 * Routes two broadcast actions to the owning adapter: a finished bargain updates the accepted
 * state of that message, and a bind success re-filters the whole list.
 */
package com.cynelia.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BargainBroadcastReceiver extends BroadcastReceiver {
	
	final MessageListAdapter owner;
	
	BargainBroadcastReceiver(MessageListAdapter adapter){
		this.owner = adapter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (action.equals("com.cynelia.bargain_finish")) {
			String id = intent.getStringExtra("msg_id");
			// A missing succeed extra counts as a failure.
			boolean success = intent.getBooleanExtra("succeed", false);
			owner.updateAcceptedState(id, success);
		}
		else if(action.equals("com.cynelia.ACTION_BIND_SUCCEED")) {
			owner.signalFilterAll();
		}
	}
}
