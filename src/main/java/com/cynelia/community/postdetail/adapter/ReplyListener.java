/*
 * Callback through which the reply adapter requests replies and opens images.
 */
package com.cynelia.community.postdetail.adapter;

import java.util.List;

public interface ReplyListener {

    /**
     * PostReplyAdapter passes the reply's id as the first argument.
     */
    void onReply(String postId, String nickName);

    void onImageClick(List<String> urls, int clickIndex);
}
