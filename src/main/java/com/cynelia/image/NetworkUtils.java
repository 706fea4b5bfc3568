package com.cynelia.image;

/**
 * Network helpers for the request senders.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Called before each connection is opened; it has nothing to prepare.
     */
    public static void noOp() {
    }
}
