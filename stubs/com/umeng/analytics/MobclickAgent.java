/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.sdk:analytics). The served jar is on Maven
 * Central, but it needs Umeng's common jar, whose bytecode fails verification under the host here
 * (VerifyError in UMConfigure), and it reports to Umeng's servers, which can't be had. This keeps the
 * members the app calls; it records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
