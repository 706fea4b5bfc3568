package com.cynelia.data.mode;

import java.util.List;

/**
 * What ItemApi.publishItem needs to publish an item: its text, price and duration, where it is,
 * its voice note and the ids of its uploaded images.
 */
public class ItemPublishParams {

    /**
     * The publishing user.
     */
    public Object user;
    public String title;
    public String description;
    public int price;
    /**
     * Days the item stays open.
     */
    public int days;
    /**
     * True for an item for sale, false for a wanted post.
     */
    public boolean isSelling;
    public boolean hasLocation;
    public double latitude;
    public double longitude;
    /**
     * Local path of the voice note, or null.
     */
    public String audioPath;
    public int audioLength;
    public List<String> imageUrls;
}
