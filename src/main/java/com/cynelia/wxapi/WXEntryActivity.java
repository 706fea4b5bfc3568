package com.cynelia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with the answer to a request. It shows nothing: it passes the answer
 * on as a broadcast and closes. An authorization ends in com.cynelia.weixin_auth_finished
 * (WeixinLogin reads it), a share in com.cynelia.send_weixin_finished with
 * xjy_share_to_weixin_result: 0 sent, 1 cancelled, 2 failed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String EXTRA_AUTH_RESULT = "xjy_weixin_auth_result";
    public static final String EXTRA_AUTH_CODE = "xjy_weixin_auth_code";
    public static final String EXTRA_OPEN_ID = "xjy_weixin_open_id";
    public static final String EXTRA_SHARE_RESULT = "xjy_share_to_weixin_result";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * The app asks WeChat for nothing in return, so requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent;
        if (resp instanceof SendAuth.Resp) {
            intent = new Intent("com.cynelia.weixin_auth_finished");
            // 0 means authorized; any other value is WeChat's error code.
            intent.putExtra(EXTRA_AUTH_RESULT, resp.errCode);
            intent.putExtra(EXTRA_AUTH_CODE, ((SendAuth.Resp) resp).code);
            intent.putExtra(EXTRA_OPEN_ID, resp.openId);
        } else {
            intent = new Intent("com.cynelia.send_weixin_finished");
            int result;
            if (resp.errCode == BaseResp.ERR_OK) {
                result = 0;
            } else if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
                result = 1;
            } else {
                result = 2;
            }
            intent.putExtra(EXTRA_SHARE_RESULT, result);
        }
        sendBroadcast(intent);
    }
}
