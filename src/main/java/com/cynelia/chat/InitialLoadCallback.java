/*
 * Handles the response to the chat's first-page load by resetting the owner's loading flag,
 * notifying its listener and, on success, storing the chat id and hasMore and replacing the whole
 * message list. Unlike LoadMoreCallback it drops responses once the owner is destroyed, and it
 * overwrites the list instead of appending.
 */
package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.image.WebResponseListener;

final class InitialLoadCallback implements WebResponseListener
{
    final ChatListAdapter owner;

    InitialLoadCallback(final ChatListAdapter chatListAdapter)
    {
        this.owner = chatListAdapter;
    }

    @Override
    public final void onWebResponse(final BaseResponse baseResponse)
    {
        // A response that arrives after the owner is destroyed is ignored completely, so loading
        // is not reset for that adapter.
        if (!this.owner.destroyed)
        {
            // Cleared before any success check, so a null or failed response still lets
            // PeriodicRefresher start the next load.
            this.owner.loading = false;
            if (this.owner.listener != null)
                this.owner.listener.onResponseStarted();
            if (baseResponse != null)
            {
                if (baseResponse.succeeded)
                {
                    ChatMessageList messageList = (ChatMessageList)baseResponse;
                    this.owner.tradeId = messageList.chatId;
                    this.owner.hasMore = messageList.isPrevented;
                    if (this.owner.listener != null)
                        this.owner.listener.onHeaderUpdated();
                    if (messageList.items != null)
                    {
                        // Clear followed by addAll replaces the list. A null items list keeps the
                        // old messages on screen, although tradeId and hasMore have already been
                        // updated.
                        this.owner.items.clear();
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
}
