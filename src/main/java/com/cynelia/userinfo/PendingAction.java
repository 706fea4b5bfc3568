/*
 * Declares three constants: two SNS actions and NONE.
 */
package com.cynelia.userinfo;

enum PendingAction {
    BIND_SNS_ACCOUNT,
    SHARE_TO_SNS,
    NONE
}
