/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves in this package.
 * A sign-in and share service is not rebuilt: nothing is sent anywhere. sendReq answers at once
 * and starts the app's own <package>.wxapi.WXEntryActivity with the answer in the intent, as the
 * WeChat app would; that screen reads it back through handleIntent. An authorization answers
 * with a code made from the app id, the state and the time, and an open id made from the app id
 * and the package; a share answers success.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_COMMAND = "wxapi_command";
    private static final int COMMAND_AUTH = 1;
    private static final int COMMAND_SEND_MESSAGE = 2;

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        BaseResp resp;
        int command;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.state = auth.state;
            authResp.code = Integer.toHexString(String.valueOf(appId).hashCode())
                    + Integer.toHexString(String.valueOf(auth.state).hashCode())
                    + Long.toHexString(System.currentTimeMillis());
            resp = authResp;
            command = COMMAND_AUTH;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            command = COMMAND_SEND_MESSAGE;
        } else {
            return false;
        }
        resp.errCode = BaseResp.ERR_OK;
        resp.transaction = req.transaction;
        resp.openId = "o" + Long.toHexString(
                (appId + "/" + context.getPackageName()).hashCode() & 0xffffffffL);

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putInt(EXTRA_COMMAND, command);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getExtras() == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        BaseResp resp;
        switch (extras.getInt(EXTRA_COMMAND)) {
            case COMMAND_AUTH:
                resp = new SendAuth.Resp();
                break;
            case COMMAND_SEND_MESSAGE:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
