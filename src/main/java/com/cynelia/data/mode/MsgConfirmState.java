package com.cynelia.data.mode;

/**
 * Confirmation state of a message; no state is set yet.
 */
public enum MsgConfirmState {
    ;
}
