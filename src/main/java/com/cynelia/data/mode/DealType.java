package com.cynelia.data.mode;

/**
 * Why an item shows in the home feed.
 */
public enum DealType {
    eNone,
    eOwn,
    eFriendPublish,
    eFriendRecommend,
    eNearbyDistance,
    eNearbyZone,
    eEditorRecommend
}
