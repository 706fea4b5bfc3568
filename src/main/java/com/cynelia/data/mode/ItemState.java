package com.cynelia.data.mode;

/**
 * State of an item in its trade, from open to closed or refunded.
 */
public enum ItemState {
    eItemStateOpen,
    eItemStateTBD,
    eItemStateWaitingConfirmation,
    eItemStateSuccess,
    eItemStateComplete,
    eItemStateFinished,
    eItemStateFailed,
    eItemStateRejcted,
    eItemStateClosed,
    eItemStateOutdated,
    eItemStateComplained,
    eItemStateAppliedForRefund,
    eItemStateAgreeRefund,
    eItemStateRejectRefund,
    eItemStateExpireRefund
}
