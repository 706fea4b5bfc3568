/*
 * Mutable holder: ItemType, label, UserBrief array, ItemPosition, all null until set.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.UserBrief;

final class UserPageData {
    public ItemType detail;
    public String label;
    public UserBrief[] briefs;
    public ItemPosition position;

    private UserPageData() {}

    UserPageData(byte marker) {
        this();
    }
}
