/*
 * Runs on the owner's handler after provinces and cities are loaded, and calls the owner's
 * listener onComplete only when a listener is set.
 */
package com.cynelia.data;

final class CallbackNotifier implements Runnable {
    private final ProvinceLoader loader;

    CallbackNotifier(final ProvinceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.owner.listener != null) {
            loader.owner.listener.onComplete();
        }
    }
}
