/*
 * Callbacks that the chat list's response handlers fire on the owner's listener as data arrives.
 */
package com.cynelia.chat;

public abstract interface ListStateListener
{
    public abstract void onHeaderUpdated();

    public abstract void onListUpdated();

    public abstract void onRefreshStarted();

    public abstract void onResponseStarted();
}
