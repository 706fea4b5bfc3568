package com.cynelia.data.mode;

import java.io.Serializable;

/**
 * One image of an item: its id and the URLs of its small and large sizes.
 */
public class ItemImageUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    public String imageId;
    public String smallUrl;
    public String largeUrl;
}
