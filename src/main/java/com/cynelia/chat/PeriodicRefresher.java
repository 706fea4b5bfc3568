package com.cynelia.chat;

/**
 * Polling task. It reposts itself on the owner's handler every 4000 ms.
 */
final class PeriodicRefresher
    implements Runnable
{
    final ChatListAdapter owner;

    PeriodicRefresher(final ChatListAdapter chatListAdapter)
    {
        this.owner = chatListAdapter;
    }

    // Package-level entry point to the private constructor.
    PeriodicRefresher(final ChatListAdapter chatListAdapter, byte marker)
    {
        this(chatListAdapter);
    }

    @Override
    public final void run()
    {
        // A tick is skipped while a load is running or the owner is paused. An empty list gets
        // its first page, a filled one what came after its last message.
        if ((!this.owner.loading) && (!this.owner.paused))
            this.owner.loadData();
        // The repost is unconditional, so polling continues until this runnable is removed from
        // the handler.
        this.owner.handler.postDelayed(this, 4000L);
    }
}
