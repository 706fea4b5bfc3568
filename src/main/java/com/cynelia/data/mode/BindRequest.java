package com.cynelia.data.mode;

/**
 * What ItemApi.bind needs to bind a third-party account to the session: the platform, its token
 * and the session token.
 */
public class BindRequest {

    public String platform;
    public String token;
    public String sessionToken;
}
