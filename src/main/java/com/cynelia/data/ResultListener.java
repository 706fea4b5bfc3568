package com.cynelia.data;

/**
 * ItemListParams calls this only while wanted items are excluded.
 */
public interface ResultListener {
    /**
     * Receives the local-enough flag of a list response.
     */
    public void onResult(boolean localEnough);
}
