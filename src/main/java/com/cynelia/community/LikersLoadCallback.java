/*
 * When loading finishes, asks the likers list screen to reload its likers, unless that activity
 * reports itself destroyed.
 */
package com.cynelia.community;

import com.cynelia.community.fragment.LoadedListener;

final class LikersLoadCallback implements LoadedListener {
    
    final LikersListActivity activity;
    
    LikersLoadCallback(LikersListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLoaded() {
        if (!activity.isDestroyedFlag()) {
            activity.reloadLikers();
        }
    }
}
