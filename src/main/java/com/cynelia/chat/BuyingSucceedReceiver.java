/*
 * Broadcast receiver that lets ChatActivity react to a purchase broadcast by passing the item id
 * and name extras to showAddRecommendDialog.
 */
package com.cynelia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BuyingSucceedReceiver extends BroadcastReceiver {

        final ChatActivity activity;

        BuyingSucceedReceiver(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action, or a null action, is ignored.
            if (action != null && action.equals("com.cynelia.add_for_buying_succeed")) {
                String itemId = intent.getStringExtra("item_id");
                String itemName = intent.getStringExtra("item_name");
                // Only the id must be present; a missing name is passed on as null.
                if (itemId != null) {
                    activity.showAddRecommendDialog(itemId, itemName);
                }
            }
        }

    }
