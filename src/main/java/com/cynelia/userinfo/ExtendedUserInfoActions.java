package com.cynelia.userinfo;

/**
 * Represents the extended user actions compared to
 * {@link UserInfoActions}.
 * 
 */
public interface ExtendedUserInfoActions extends UserInfoActions {
    /**
     * One action beyond the base set; NewUserInfoActions forwards it to handleExtraAction.
     */
    void onExtraAction();
}
