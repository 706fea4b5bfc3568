package com.cynelia.data.mode;

/**
 * How the user took part in an item: asked about it, bargained or liked it.
 */
public enum JoinedType {
    ASKED,
    BARGAINED,
    LIKED
}
