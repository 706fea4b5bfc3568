/*
 * Reply type for the friend-invite command; it adds nothing to BaseResponse.
 */
package com.cynelia.data.mode;

public final class InviteWeiboFriendsResponse extends BaseResponse {

}
