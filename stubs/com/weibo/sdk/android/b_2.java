/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves; its
 * shrunk short names are kept as the app calls them. A plain stand-in with the members the app
 * calls.
 */
package com.weibo.sdk.android;

/**
 * The credentials an API call is made with: app key and access token.
 */
public class b_2 {
    final String appKey;
    final String accessToken;

    public b_2(String appKey, String accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /** Whether an access token is held. */
    public boolean hasToken() {
        return accessToken != null && accessToken.length() > 0;
    }
}
