/*
 * Social account action to take: bind an account, share, or do nothing.
 */
package com.cynelia.activity.itemdetail;

// 社交账号相关动作
enum SnsAction {
  BIND_SNS_ACCOUNT, SHARE_TO_SNS, NONE
}
