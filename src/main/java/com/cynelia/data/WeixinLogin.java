package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.wxapi.WXEntryActivity;

/**
 * WeChat login. login and fetch ask WeChat for an authorization (SendAuth); the answer comes
 * back from WXEntryActivity as the broadcast com.cynelia.weixin_auth_finished, which the screen
 * hands to handleAuthResult. The code and open id then log in (or bind, with a stored session)
 * through openAuth with source "weixin".
 */
public final class WeixinLogin extends AbstractLoginManager {
    private Activity activity;
    /**
     * Shows the progress of the server request; handed on when the authorization starts.
     */
    public LoginStateListener progressListener;
    /**
     * Told the failure text of a fetch.
     */
    public LoginMessageListener errorListener;
    /**
     * Given the reply of a fetch that succeeded: the user's details, as a LoginResponse.
     */
    public WebResponseListener userListener;

    public WeixinLogin(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void login() {
        this.setStateListener(this.progressListener);
        new WeixinShareManager(this.activity).requestLogin();
    }

    /**
     * The same authorization as login, for reading the user's details: its messages go to
     * errorListener, and the reply to userListener.
     */
    public final void fetch() {
        this.setMessageListener(this.errorListener);
        login();
    }

    /**
     * Reads the answer of WXEntryActivity. A refused authorization shows the failure message and
     * sends nothing.
     */
    public final void handleAuthResult(Intent intent) {
        if (this.cancelled) {
            return;
        }
        int result = intent.getIntExtra(WXEntryActivity.EXTRA_AUTH_RESULT, -1);
        String code = intent.getStringExtra(WXEntryActivity.EXTRA_AUTH_CODE);
        String openId = intent.getStringExtra(WXEntryActivity.EXTRA_OPEN_ID);
        if (result != 0 || code == null) {
            this.showMessage("登录失败，请尝试重新登录");
            return;
        }
        this.requestLogin(code, openId, "weixin");
    }

    @Override
    public void onWebResponse(BaseResponse response) {
        super.onWebResponse(response);
        if (!this.cancelled && this.userListener != null && response != null
                && response.succeeded) {
            this.userListener.onWebResponse(response);
        }
    }

    /**
     * WeChat answers through WXEntryActivity, not through activity results.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
