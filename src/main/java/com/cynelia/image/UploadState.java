package com.cynelia.image;

/**
 * What an edit screen has changed since its last upload.
 */
public class UploadState {

    /**
     * Set when the image list changed, so the images must be sent again.
     */
    public boolean imagesChanged = false;
}
