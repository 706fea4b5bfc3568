/*
 * Enumerates the action buttons an extended message can carry: delivery, contact, refund, payment,
 * account binding, VIP and navigation actions, with eNone first.
 */
package com.cynelia.data.mode;

/**
 * Action button of an extended message.
 */
public enum MsgBtnType {
    eNone,
    eConfirmDelivery,
    eMissDelivery,
    eContactBuyer,
    eContactSeller,
    eZan,
    eSetInsurance,
    eBindWeibo,
    eBindQQ,
    eBindMobile,
    eBuy,
    eAgreeRefund,
    eRefuseRefund,
    eVipExtension,
    eVipRights,
    eGoFundAccount,
    eGotoPost,
    eGotoChatSession,
    eViewNearby,
    eCompleteInfo,
    eDealFinished,
    eDealNotFinished,
    eEstimatePrice,
    eChangePrice
}
