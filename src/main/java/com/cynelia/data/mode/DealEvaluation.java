package com.cynelia.data.mode;

/**
 * The user's verdict on a deal's price: none yet, worth it or not.
 */
public enum DealEvaluation {
    NO,
    WORTH,
    NOT_WORTH
}
