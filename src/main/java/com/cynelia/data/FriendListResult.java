/*
 * Carries one friends-list reply: users, server total, and a success flag with its message.
 */
package com.cynelia.data;

import java.util.List;

public final class FriendListResult {
    public List items;

    public int total = 0;
    public boolean success = false;
    public String errorMessage = "获取用户列表失败";
}
