/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk.param;

import com.renn.rennsdk.RennParam;

/**
 * Asks for one page of a user's friends.
 */
public class ListUserFriendParam extends RennParam {
    private int pageSize;
    private long userId;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
