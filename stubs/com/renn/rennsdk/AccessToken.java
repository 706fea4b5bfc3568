/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk;

/**
 * An access token and its lifetime in seconds.
 */
public class AccessToken {
    public String accessToken;
    public long expiresIn;
}
