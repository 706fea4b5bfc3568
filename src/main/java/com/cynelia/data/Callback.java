package com.cynelia.data;

/**
 * This interface is used for receiving notification when RegionDataManager
 * setup finished
 */
public interface Callback {

    /**
     * This method is called when region-data is ready for referencing.
     */
    public void onComplete();
}
