/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves; its
 * shrunk short names are kept as the app calls them. A plain stand-in with the members the app
 * calls.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * Told how an API request ended, on the thread that ran it: the response body, an API error or
 * an I/O error.
 */
public interface f {
    void a(String response);

    void a(WeiboException e);

    void a(IOException e);
}
