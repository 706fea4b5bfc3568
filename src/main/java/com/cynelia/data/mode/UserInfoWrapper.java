/*
 * LoginResponse under another name, parsing the same Data fields; ResetPasswordRequest returns it
 * as its reply.
 */
package com.cynelia.data.mode;

public final class UserInfoWrapper extends LoginResponse {}
