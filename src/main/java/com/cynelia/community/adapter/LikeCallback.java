/*
 * Handles the server reply to a like toggle on one post. On success it flips the liked flag,
 * adjusts the count and redraws the adapter; otherwise it shows the failure text.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.image.WebResponseListener;

/**
 * 点赞回调。
 */
final class LikeCallback implements WebResponseListener {

    /**
     * @param p 操作的post
     */
    LikeCallback(BasePostListAdapter adapter, PostItemData p) {
        this.adapter = adapter;
        post = p;
    }

    final BasePostListAdapter adapter;
    private final PostItemData post;

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (response != null) {
            if (response.succeeded) {
                adapter.showResult(true, null);
                // The flag is flipped first, so the branch below tests the new state: a post with
                // liked false and 5 likes ends with liked true and 6.
                post.setLiked(!post.isLiked());

                if (post.isLiked()) {
                    post.setLikeNum(post.getLikeNum() + 1);
                } else {
                    int likeNum = post.getLikeNum() - 1;
                    // Unliking at 0 likes keeps the count at 0 rather than -1.
                    if (likeNum < 0) {
                        likeNum = 0;
                    }
                    post.setLikeNum(likeNum);
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.showResult(false, response.description);
            }
        } else {
            adapter.showResult(false, "没有获取到数据，网络好像出问题了？");
        }
    }

}
