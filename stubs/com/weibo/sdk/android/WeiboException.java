/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves. A plain
 * stand-in with the members the app calls.
 */
package com.weibo.sdk.android;

/**
 * An error answered by the Weibo API.
 */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
