/*
 * Handles the response to a follow-up page load by resetting the owner's loading flag and, on
 * success, updating hasMore and appending the returned messages. It does not check the owner's
 * destroyed flag, leaves tradeId alone and does not call onResponseStarted.
 */
package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.image.WebResponseListener;

final class LoadMoreCallback
    implements WebResponseListener
{
    final ChatListAdapter owner;

    LoadMoreCallback(final ChatListAdapter chatListAdapter)
    {
        this.owner = chatListAdapter;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse)
    {
        this.owner.loading = false;
        if (baseResponse != null)
        {
            if (baseResponse.succeeded)
            {
                ChatMessageList messageList = (ChatMessageList)baseResponse;
                this.owner.hasMore = messageList.isPrevented;
                if (this.owner.listener != null)
                    this.owner.listener.onHeaderUpdated();
                if (messageList.items != null)
                {
                    // The new items go after the existing ones instead of replacing them, so 20
                    // held items plus 5 returned give 25.
                    this.owner.items.addAll(messageList.items);
                    if (this.owner.listener != null)
                        this.owner.listener.onListUpdated();
                    this.owner.notifyDataSetChanged();
                }
            }
            else
            {
                String description = baseResponse.description;
            }
        }
    }
}
