/*
 * Part of the stand-in for the app's backend (see BackendServer).
 */
package com.cynelia.server;

public class Items {
    private final BackendServer server;

    Items(BackendServer server) {
        this.server = server;
    }
}
