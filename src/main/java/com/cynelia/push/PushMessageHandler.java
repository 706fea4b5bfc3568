/*
 * Turns one push payload into a notification. process parses the JSON for the alert text and a
 * goto URL, then dispatch either notifies at once or, when StartActivity or MainActivity is
 * flagged as running, sends an ordered app_foreground broadcast and schedules DelayedNotifyTask to
 * notify 5000 ms later. notifyOrBroadcast uses buildIntent to choose the target screen, tags the
 * intent through markAsPushMessage, and posts a notification that launches it when tapped. message
 * and pushData are filled in by process and are read only when the notification is built.
 * useBroadcast is static and shared by all handlers; dispatch clears it before either path.
 */
package com.cynelia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.cynelia.activity.MainActivity;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.activity.StartActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process the push message and show a notification for it.
 */
public final class PushMessageHandler {
    public final static String TAG = "PushMessageHandler";
    private static final String EXTRA_IS_PUSH_MSG = "xjy_PushMessageHandler_is_push_msg";

    /**
     * When this is true at notify time, notifyOrBroadcast sends only the get_new_msg broadcast and
     * posts no notification.
     */
    public static boolean useBroadcast = true;
    private String payload;
    private Context context;
    private String message = null;
    private PushData pushData = null;

    public PushMessageHandler(String payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    /**
     * Process the message payload. This function will first parse the message as payload json,
     * reading the text from the "aps/alert" field and the data from the "goto/url" field.
     * If the alert cannot be read, the raw payload is used as the text.
     */
    public final void process() {
        try {
            JSONObject data = new JSONObject(payload);
            message = data.getJSONObject("aps").getString("alert");
            // If "goto" is missing, the exception is thrown after message was set, so the alert
            // text is kept and pushData stays null.
            pushData = PushData.getPushData(data.getJSONObject("goto").getString("url"));
            dispatch(context);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the payload is not JSON or has no aps/alert, message stays null and the raw
            // payload becomes the notification text; with pushData null, buildIntent falls back to
            // StartActivity or the message center.
            if (message == null) {
                message = payload;
            }
            dispatch(context);
        }
    }
    private void dispatch(Context context) {
        useBroadcast = false;
        // If neither screen is flagged as running, the notification is posted right away on the
        // calling thread.
        if (!StartActivity.started && !MainActivity.isActive) {
            notifyOrBroadcast(context);
        } else {
            // Sent with no required permission; the delayed notification below is scheduled
            // whatever the receivers do.
            context.sendOrderedBroadcast(
                    new Intent("com.cynelia.app_foreground"), null);
            Handler handler = new Handler(Looper.getMainLooper());
            // The task keeps this handler, so message and pushData are read when it runs, and
            // buildIntent checks again at that moment which activity is running.
            Runnable runnable = new DelayedNotifyTask(this, context);
            handler.postDelayed(runnable, 5000);
        }
    }

    /* Package */final void notifyOrBroadcast(Context context) {
        if (useBroadcast) {
            context.sendBroadcast(new Intent("com.cynelia.get_new_msg"));
        } else {
            // Get intent to start
            Intent intent = buildIntent(context);
            if (intent != null) {
                markAsPushMessage(intent, true);
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // With request code 0, a later notification whose intent matches by component
                // keeps the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras;
                // FLAG_ONE_SHOT lets it fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(message);
                builder.setContentText(message);
                builder.setSmallIcon(2130837776);
                builder.setContentIntent(pendingIntent);
                builder.setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE);
                builder.setAutoCancel(true);
                // Every push uses notification ID 0, so a new push replaces the previous
                // notification instead of adding another.
                manager.notify(0, builder.getNotification());
            }
        }
    }

    private void postNotification(Context context) {
        Intent intent = buildIntent(context);
        if (intent != null) {
            markAsPushMessage(intent, true);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setContentTitle(message);
            builder.setContentText(message);
            builder.setSmallIcon(2130837776);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE);
            builder.setAutoCancel(true);
            manager.notify(0, builder.getNotification());
        }
    }

    private Intent buildIntent(Context context) {
        Intent intent;
        // Order of choice: app not running → StartActivity carrying pushData; friendItems type →
        // MainActivity carrying pushData; any other pushData → PushData.getIntent; no pushData →
        // message center.
        if (!StartActivity.started && !MainActivity.isActive) {
            intent = new Intent(context, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pushData != null) {
                intent.putExtra(PushData.KEY_PUSH_DATA, pushData);
            }
        } else if (pushData != null && PushData.isMainPageType(pushData.type)) {
            // 如果有主页的数据，则进入主页
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushData.KEY_PUSH_DATA, pushData);
        } else if (pushData != null) {
            // This may be null for an unknown type, or for a type that needs data but has none;
            // then no notification is posted.
            intent = PushData.getIntent(context, pushData);
        } else {
            intent = new Intent(context, MsgCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * True only for intents tagged by markAsPushMessage; a null intent gives false.
     */
    public static boolean isPushMessage(Intent intent) {
        return intent != null? intent.getBooleanExtra(EXTRA_IS_PUSH_MSG, false) : false;
    }

    private static void markAsPushMessage(Intent intent, boolean isPushMsg) {
        if (intent != null) {
            intent.putExtra(EXTRA_IS_PUSH_MSG, true);
        }
    }

}
