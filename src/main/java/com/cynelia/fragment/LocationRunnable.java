package com.cynelia.fragment;

/**
 * The nearby list's locating loop: tells the user a location is being fetched and runs again
 * after the timeout, until stopLocating removes it.
 */
final class LocationRunnable implements Runnable {
    final NearbyListFragment fragment;

    LocationRunnable(final NearbyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showLocatingToast();
        this.fragment.handler.postDelayed(this, this.fragment.timeoutMillis);
    }
}
