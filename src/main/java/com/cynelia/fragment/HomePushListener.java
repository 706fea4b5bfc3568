package com.cynelia.fragment;

import com.cynelia.push.PushData;

/**
 * 推送消息监听接口
 */
public interface HomePushListener {
    
    /**
     * 收到推送消息时调用
     * 
     * @param message 接收到的推送消息对象
     */
    void onPushReceived(PushData message);
    
    /**
     * Counterpart of onPushReceived; no message is passed.
     */
    void onPushCleared();
}
