/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves in this package.
 * A plain stand-in with the members the app calls.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request handed to IWXAPI.sendReq.
 */
public abstract class BaseReq {
    public String transaction;

    /** Whether the request holds what it needs to be sent. */
    public abstract boolean checkArgs();
}
