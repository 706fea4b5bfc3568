/*
 * Names three choices: bind an SNS account, share to SNS, or nothing.
 */
package com.cynelia.community.postdetail;

enum SnsAction{
	BIND_SNS_ACCOUNT,
	SHARE_TO_SNS,
	NONE
}
