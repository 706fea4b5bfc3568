/*
 * Enumerates message kinds, from plain text and welcome notes through price offers and bargains
 * and payment and fund movements, to completion, conflict, expiry and failure notices.
 */
package com.cynelia.data.mode;

/**
 * Kind of a message in the message centre.
 */
public enum MsgType {
    eMsgNormalText,
    eMsgWelcome,
    eMsgExtend,
    eMsgNewPriceOffer,
    eMsgPriceBargain,
    eMsgPriceAccepted,
    eMsgPriceRejected,
    eMsgPriceOfferAccepted,
    eMsgPriceOfferRejected,
    eMsgDealMade,
    eMsgItemPaid,
    eMsgPaymentSucceeded,
    eMsgFundReceived,
    eMsgFundReturned,
    eMsgFundTransfered,
    eMsgCompleted,
    eMsgConflicted,
    eMsgExpireSoon,
    eMsgFailedA,
    eMsgFailedB,
    eMsgFoul,
    eMsgNeedMoreInfo,
    eMsgNotProcessed,
    eMsgRejcted
}
