/*
 * Runs the login through the platform SDK, then turns the SDK's JSON result into a server login
 * via requestLogin with source "tencent". login() starts the SDK flow with this object as its
 * listener. onActivityResult forwards activity results to the SDK object, which then reports
 * through onComplete, onError or onCancel.
 */
package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqLoginManager extends AbstractLoginManager implements
        IUiListener {
    private static final String TAG = "OAuthLoginQQManager";
    private Tencent tencent;
    private Activity activity;
    private long expiryTime;
    private long lastLoginAttempt = 0;

    public QqLoginManager(Activity activity) {
        super(activity);
        this.activity = activity;
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity
                .getApplicationContext());
    }

    @Override
    public final synchronized void login() {
        // Calls less than 1000 ms after the last accepted attempt are ignored; synchronized keeps
        // the timestamp check and update together.
        long time = System.currentTimeMillis();
        if (time - this.lastLoginAttempt < 1000) {
            return;
        }
        this.lastLoginAttempt = time;
        this.tencent.login(this.activity, "all", this);
    }

    @Override
    public final void onComplete(Object values) {
        String s = "The string of values: " + values.toString();
        if (this.cancelled) {
            return;
        }
        try {
            // A result that is not a JSONObject, or one missing openid, access_token or
            // expires_in, lands in a catch block, which clears loggingIn and shows a fixed
            // message.
            JSONObject jObj = (JSONObject) values;
            String uid = jObj.getString("openid");
            String accessToken = jObj.getString("access_token");
            String expiresIn = jObj.getString("expires_in");
            // The cover screen opens before the server request is sent.
            this.startCoverActivity(this.activity);
            this.expiryTime = AbstractLoginManager
                    .computeExpiryTime(expiresIn);
            this.requestLogin(accessToken, uid, "tencent");
        } catch (JSONException e) {
            e.printStackTrace();
            this.loggingIn = false;
            this.showMessage("登录失败，请尝试重新登录");
        } catch (Exception e) {
            e.printStackTrace();
            this.loggingIn = false;
            this.showMessage("登录失败，请尝试重新登录");
        }
    }

    @Override
    public final void onError(UiError uiError) {
        String msg = ((("Login Error: " + uiError.errorMessage) + " error code: " + uiError.errorCode) + " ")
                + uiError.errorDetail;
        // SDK errors only show the fixed message; loggingIn is not touched here.
        this.showMessage("登录失败，请尝试重新登录");
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        this.tencent.onActivityResult(requestCode, resultCode, data);
    }
}
