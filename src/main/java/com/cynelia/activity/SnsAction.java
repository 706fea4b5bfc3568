/*
 * Three SNS action modes: bind an account, share content, or none.
 */
package com.cynelia.activity;

enum SnsAction {
    BIND_SNS_ACCOUNT,
    SHARE_TO_SNS,
    NONE
}
