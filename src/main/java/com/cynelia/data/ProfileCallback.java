package com.cynelia.data;

import com.cynelia.data.mode.Profile;

/**
 * 获取Profile的回调接口
 */
public interface ProfileCallback
{
    /**
     *  获得Profile后使用
     *  @param profile 获得的Profile，可能为null
     */
    void onProfileLoaded(Profile profile);
}
