/*
 * Requests the friends-share list, whose reply FriendsShareResponse parses into FriendsItem
 * entries.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class FriendsShareRequest extends ItemListRequest {
    /**
     * 返回好友分享应答对象
     *
     */
    @Override
    protected final BaseResponse createResponse() {
        return new FriendsShareResponse();
    }
}
