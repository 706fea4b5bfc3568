/*
 * Handles the server reply to a posted comment reply. A successful response shows a positive
 * result and then tells the adapter's change listener, if one is set. A failed response shows its
 * own description.
 */
package com.cynelia.lifeservice.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class CommentResponseCallback implements WebResponseListener {
	final ServiceCommentAdapter adapter;
    
	CommentResponseCallback(ServiceCommentAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
    public void onWebResponse(BaseResponse response) {
        if (response != null && response.succeeded) {
            adapter.showResult(true, null);
            if (adapter.listener != null) {
                adapter.listener.onDataChanged();
            }
        } else if (response != null) {
            adapter.showResult(false, response.description);
        } else {
            // A null response means nothing came back, so a fixed network-problem message is shown
            // instead.
            adapter.showResult(false, "没有获取到数据，网络好像出问题了？");
        }
    }
}
