/*
 * Broadcast receiver for intents from the Getui SDK. It reads the integer "action" extra: for
 * 10001 it turns the payload bytes into a string and passes it to a new PushMessageHandler, and
 * for 10002 it stores the client ID in a static field and submits it under the getui channel.
 * Because clientId is static, reportClientId and getClientId see it later in the same process, and
 * they return or send nothing until a 10002 broadcast has arrived.
 */
package com.cynelia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cynelia.data.ApiRequests;

public class GetuiPushReceiver extends BroadcastReceiver {

    public static final String TAG = "GetuiPushReceiver";
    private static String clientId = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "action" extra reads as 0, which falls to the default case and is
                // ignored.
                switch (bundle.getInt("action")) {
                    case 10001:
                        // 获取透传（payload）数据
                        byte[] payload = bundle.getByteArray("payload");
                        if (payload != null) {
                            // The bytes are decoded with the platform default charset.
                            String data = new String(payload);
                            Log.e(TAG, "Get Payload:" + data);
                            handlePayload(data, context);
                        }
                        break;

                    case 10002:
                        // 获取ClientID(CID)
                        clientId = bundle.getString("clientid");
                        // clientId is assigned before the send so that sendClientId sees the new
                        // value; a missing "clientid" extra leaves it null, and nothing is
                        // submitted.
                        sendClientId();
                        Log.e(TAG, "The client ID is: " + clientId);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private static void handlePayload(String data, Context context) {
        new PushMessageHandler(data, context).process();
    }

    private static void sendClientId() {
        if (clientId != null) {
            ApiRequests.submitStringPairNoCallback(PushSdk.CHANNEL_GETUI,
                    clientId);
        }
    }

    /**
     * Report the client ID if one has been received.
     */
    public static void reportClientId() {
        sendClientId();
    }

    public static String getClientId() {
        return clientId;
    }
}
