package com.cynelia.data.mode;

/**
 * Reply to registerCellPhone, read with the same structure as a LoginResponse.
 */
public final class RegisterCellPhoneResponse extends LoginResponse {
}
