/*
 * Receives broadcasts from the Baidu push service and handles two actions. For a pushed message,
 * the "message_string" text goes to a new PushMessageHandler. For a bind result, the "content"
 * bytes are parsed as JSON to get the push user id and channel id. Those ids are kept in static
 * fields and sent with the session token through ItemApi.bindPush when a user is logged in, and
 * resendBindInfo repeats the upload later from the stored ids.
 */
package com.cynelia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cynelia.api.ItemApi;
import com.cynelia.data.UserSession;
import com.cynelia.data.mode.BindInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends BroadcastReceiver {

	public static final String TAG = "BaiduPushReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
	    
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			
			// Handle push message.
			String message = intent.getExtras().getString("message_string");
			Log.d(TAG, "onMessage: " + message);
			
			dispatchMessage(message, context);
			
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			
			// Handle push receive.
	        String method = intent.getStringExtra("method");
	        int errorCode = intent.getIntExtra("error_msg", 0);
	        
	        String content ="";
	        if (intent.getByteArrayExtra("content")!=null) {
	            // The bytes are decoded with the platform default charset; when the extra is
	            // missing, content stays empty, so the parse below throws and only the error log
	            // line results.
	            content = new String(intent.getByteArrayExtra("content"));
	        }
	        Log.d(TAG, "onMessage: method : " + method);
	        Log.d(TAG, "onMessage: result : " + errorCode);
	        Log.d(TAG, "onMessage: content : " + content);

	        // Upload bind msg.
	        try {
	            JSONObject jsonContent = new JSONObject(content).getJSONObject("response_params");
	            // The ids are stored before the upload so resendBindInfo can send them again even
	            // if the upload below is skipped because no one is logged in.
	            channelId = jsonContent.getString("channel_id");
	            userId = jsonContent.getString("user_id");
	            uploadBindInfo(userId, channelId);
	        } catch (JSONException e) {
	            Log.e(TAG, "Parse bind json infos error: " + e);
	        }
		}
	
	}

    private static void dispatchMessage(final String message, final Context context) {
        PushMessageHandler handler = new PushMessageHandler(message, context);
        handler.process();
    }
	
    private static void uploadBindInfo(final String userId, final String channelId) {
        // Only upload when the session is valid.
        if (UserSession.isLoggedIn()) {
            BindInfo bindInfo = new BindInfo();
            bindInfo.pushUserId = userId;
            bindInfo.channelId = channelId;
            bindInfo.token = UserSession.getToken();
            // No callback is passed, so the result of the bind request is not observed here.
            ItemApi.getInstance().bindPush(bindInfo, null);
        }
    }
    
    /**
     * Does nothing until a bind result has filled both ids.
     */
    public static void resendBindInfo() {
    	if (userId != null && channelId != null) {
    		uploadBindInfo(userId, channelId);
    	}
    }
    
    public static String userId;
    public static String channelId;
    
}
