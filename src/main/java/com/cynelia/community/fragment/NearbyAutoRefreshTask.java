/*
 * Runnable that reloads the nearby posts and then posts itself back onto the fragment's handler,
 * so the reload repeats every four seconds.
 */
package com.cynelia.community.fragment;

final class NearbyAutoRefreshTask implements Runnable {
    final NearbyPostListFragment fragment;

    NearbyAutoRefreshTask(NearbyPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadPosts();
        // Rescheduling comes after the load, so the 4000 ms delay counts from when each run ends,
        // and the loop continues until the runnable is removed from the handler.
        fragment.handler.postDelayed(this, 4000L);
    }
}
