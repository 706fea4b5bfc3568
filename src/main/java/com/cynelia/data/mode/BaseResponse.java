/*
 * Base for parsed server replies: parse turns a raw body into a JSONObject, fills the shared
 * success flag and description, and passes the object to the subclass hook parseResponse only for
 * ordinary replies. Code 503 broadcasts a logout and 509 may post an upgrade dialog to the main
 * thread; in both cases the hook is skipped.
 */
package com.cynelia.data.mode;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.XJYApplication;
import com.cynelia.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
	private static final int codeUnauthorized = 503;
	private static final int codeUpgradeRequired = 509;
	public boolean succeeded = false; //默认总是返回失败
	public String description = "操作成功~";
	
	public final boolean isSucceeded() {
		return succeeded;
	}
	
	private void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}
	
	public final String getDescription() {
		return description;
	}
	
	private void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * An empty or whitespace body keeps the defaults: succeeded false and the description
	 * unchanged.
	 */
	public final void parse(String body) {
		JSONObject json = parseBody(body);
		if (json != null) {
			parseResponse(json);
		}
	}
	
	protected void parseResponse(JSONObject jsonResponse) {
	}
	
	// 仅在普通响应时返回解析后的 JSON，登录失效或需要升级时返回 null
	private JSONObject parseBody(String body) {
		JSONObject json = null;
		try {
			if (body != null && body.trim().length() != 0) {
				JSONObject jsonBody = new JSONObject(body);
				// A missing code reads as 0, which takes the ordinary branch.
				int code = jsonBody.optInt("code", 0);
				if (code == codeUnauthorized) {
					MainActivity.broadcastLogout();
					succeeded = false;
                    description = "登录已失效，请重新登录";
				} else if (code == codeUpgradeRequired) {
					// Cleared on an upgrade reply and stays null even when no dialog is posted.
					this.description = null;
					checkUpgrade(jsonBody);
				} else {
					// getBoolean throws when Succeeded is absent, which lands in the catch with
					// json still null, so parseResponse never runs.
					succeeded = jsonBody.getBoolean("Succeeded");
					if (jsonBody.has("Description")) {
						this.description = jsonBody.getString("Description");
					}
					json = jsonBody;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			description = "数据解析失败";
		}
		return json;
	}

	private void checkUpgrade(JSONObject json) throws JSONException {
		final String description = json.getString("description");
		final int versionCode = json.getInt("VersionCode");
		final int minSdkInt = json.getInt("MinSdkInt");
		final String apkUrl = json.getString("ApkUrl");
		// Example: server VersionCode 42 against app 40, MinSdkInt 16 on SDK 21 and an ApkUrl
		// present, so the dialog is posted.
		if (isUpgradeNeeded(versionCode, minSdkInt, apkUrl)) {	
			// Dialog work has to run on the UI thread, hence the Handler on the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new UpgradeTask(this, description, apkUrl));
		}
	}
	
	private static boolean isUpgradeNeeded(int versionCode, int minSdkInt, String apkUrl) {
		return versionCode > XJYApplication.versionCode && minSdkInt <= Build.VERSION.SDK_INT && apkUrl != null;
	}

}
