package com.cynelia.data.mode;

/**
 * Where a category icon comes from: a bundled resource or a server URL.
 */
public enum IconType {
    LOCAL,
    SERVER
}
