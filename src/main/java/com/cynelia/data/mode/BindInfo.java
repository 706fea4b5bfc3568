package com.cynelia.data.mode;

/**
 * What ItemApi.bindPush registers for push: the push service's user and channel ids and the
 * session token.
 */
public class BindInfo {

    public String pushUserId;
    public String channelId;
    public String token;
}
