/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves in this package.
 * A plain stand-in with the members the app calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * The answer to a request, handed to the app's IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_SENT_FAILED = -3;

    public int errCode;
    public String transaction;
    public String openId;

    /** Writes the fields into an intent's extras. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("wxapi_errcode", errCode);
        bundle.putString("wxapi_transaction", transaction);
        bundle.putString("wxapi_openid", openId);
    }

    /** Reads what toBundle wrote. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_errcode");
        transaction = bundle.getString("wxapi_transaction");
        openId = bundle.getString("wxapi_openid");
    }
}
