/*
 * Receiver for the Xiaomi push SDK. The command overload of a stores the registration ID from a
 * successful "register" command and submits it under the xiaomi channel. The message overload of a
 * passes the message content to a new PushMessageHandler. regId is static, so reportRegistration
 * can resend it later in the same process, and it sends nothing before a successful registration.
 */
package com.cynelia.push;

import android.content.Context;
import android.util.Log;

import com.cynelia.data.ApiRequests;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "XMPush";
    private static String regId = null;

    @Override
    public final void a(MiPushCommandMessage cmdMessage) {
        if (cmdMessage != null) {
            String command = cmdMessage.getCommand();
            List<String> arguments = cmdMessage.getCommandArguments();
            // Only the first command argument is used; a null or empty list gives null.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

            if ("register".equals(command)) {
                // On result code 0 the first argument is stored, even when it is null; sendRegId
                // then submits nothing.
                if (cmdMessage.getResultCode() == 0L) {
                    regId = cmdArg1;
                    sendRegId();
                    Log.e(TAG, "Register success, reg id:\u3000" + cmdArg1);
                } else {
                    Log.e(TAG, "Register failed.");
                }
            }
        }
    }

    @Override
    public final void a(Context context, MiPushMessage message) {
        if (message != null) {
            Log.e(TAG, "Receive message: " + message.toString());
            String payload = message.getContent();
            handlePayload(payload, context);
        }
    }

    private static void handlePayload(String data, Context context) {
        new PushMessageHandler(data, context).process();
    }

    private static void sendRegId() {
        if (regId != null) {
            ApiRequests.submitStringPairNoCallback(PushSdk.CHANNEL_XIAOMI,
                    regId);
        }
    }

    /**
     * Report the registration id if one has been received.
     */
    public static void reportRegistration() {
        sendRegId();
    }
}
