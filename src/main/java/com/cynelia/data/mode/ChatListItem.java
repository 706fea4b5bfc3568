package com.cynelia.data.mode;

/**
 * One row of a chat: a message shown on the left or right as text, image, voice or location, or a
 * time label between messages.
 */
public class ChatListItem {

    public enum ItemType {
        LABEL,
        TEXT_LEFT,
        TEXT_RIGHT,
        IMAGE_LEFT,
        IMAGE_RIGHT,
        VOICE_LEFT,
        VOICE_RIGHT,
        LOCATION_LEFT,
        LOCATION_RIGHT,
        WARING_TEXT
    }

    public ItemType type;

    /**
     * Text of a LABEL row.
     */
    public String label;

    /**
     * The message of every other row.
     */
    public ChatMessage message;
}
