package com.cynelia.userinfo;

/**
 * Represents a set of user actions of the activity. The derived classes
 * should provide the implementations.
 * 
 */
public interface UserInfoActions {
    /**
     * Callbacks from the user info UI; each implementation forwards them to its activity.
     */
    void onRetry();
    void onRefresh();
    void togglePrevented();
}
