package com.cynelia.data.mode;

/**
 * Link of an extended message (item, user, account or help page).
 */
public enum MsgExtBtnType {
    eNone,
    eItem,
    eBuyer,
    eSeller,
    eContactBuyer,
    eContactSeller,
    eGoProfile,
    eGoFundAccount,
    eGoSavingAccount,
    eGoInsuranceHelp
}
