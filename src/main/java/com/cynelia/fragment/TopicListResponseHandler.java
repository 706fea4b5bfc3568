/*
 * Passes a successful topic-list reply to TopicListFragment.handleTopicResponse. Null or failed
 * replies are dropped without any message to the user.
 */
package com.cynelia.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * 
 *         专题列表的请求返回处理，只处理成功的返回
 * 
 */
final class TopicListResponseHandler implements WebResponseListener {
    final TopicListFragment fragment;

    TopicListResponseHandler(final TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        if (response != null && response.succeeded) {
            TopicListFragment.handleTopicResponse(this.fragment, response);
        }
    }
}
