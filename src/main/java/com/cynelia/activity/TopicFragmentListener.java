/*
 * Adapts ShareActions events from a fragment to TopicActivity and passes each argument on
 * unchanged. Selection goes to onTextEntered and cancel returns to the topic list. The friends and
 * timeline shares map to sendShareRequest and its retry variant. The two item calls map to
 * shareSnsContent and its silent variant, and refresh maps to startWeiboBind.
 */
package com.cynelia.activity;

import com.cynelia.fragment.ShareActions;
import com.cynelia.util.CommonUtils;

final class TopicFragmentListener implements ShareActions {
    final TopicActivity activity;

    TopicFragmentListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onSelect(String position) {
        this.activity.onTextEntered(position);
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onCancel() {
        this.activity.showTopicList();
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onShareToFriends(String shareId, String shareType, String thumbnailUrl, String contentText) {
        this.activity.sendShareRequest(shareId, shareType, thumbnailUrl, contentText);
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onShareToTimeline(String shareId, String shareType, String thumbnailUrl, String contentText) {
        this.activity.sendShareRequestWithRetry(shareId, shareType, thumbnailUrl, contentText);
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onRemove(String url) {
        // onRemove copies the given url to the clipboard through the activity's context, then
        // shows a short toast confirming the copy. Nothing is removed here.
        CommonUtils.copyToClipboard(this.activity.getContext(), url);
        CommonUtils.showShortToast(this.activity.getContext(), "拷贝成功~");
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onShareItem(String imageUrl, String summary, String description, String tag) {
        this.activity.shareSnsContent(imageUrl, summary, description, tag);
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onReport(String imageUrl, String searchQuery, String description, String tag) {
        this.activity.shareSnsContentSilently(imageUrl, searchQuery, description, tag);
    }

    @Override // com.cynelia.fragment.ShareActions
    public final void onRefresh() {
        this.activity.startWeiboBind();
    }
}
