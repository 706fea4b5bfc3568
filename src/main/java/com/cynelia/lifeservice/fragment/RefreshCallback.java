/*
 * ServiceDetailFragment fires this through notifyRefresh on every refresh and after a successful
 * like.
 */
package com.cynelia.lifeservice.fragment;

public interface RefreshCallback
{
    public abstract void refresh();
}
