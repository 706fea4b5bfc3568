/*
 * Connects the reply input dialog to the adapter. The entered text is posted against the id
 * captured at construction, which showReplyDialog sets to the comment id.
 */
package com.cynelia.lifeservice.adapter;

import com.cynelia.widget.ReplyCallback;

final class ReplyDialogListener implements ReplyCallback {
	final ServiceCommentAdapter adapter;
    private final String targetUserId;

    ReplyDialogListener(ServiceCommentAdapter adapter, String targetUserId) {
    	this.adapter = adapter;
        this.targetUserId = targetUserId;
    }

    @Override
    public void onReply(String content) {
        adapter.postWithLocation(content, this.targetUserId);
    }
}
