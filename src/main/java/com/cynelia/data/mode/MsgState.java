package com.cynelia.data.mode;

/**
 * Read state of a message, or the answer given to it.
 */
public enum MsgState {
    eMsgStateNew,
    eMsgStateRead,
    eMsgStateDeleted,
    eMsgStateAccepted,
    eMsgStateRejected
}
