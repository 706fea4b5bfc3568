/*
 * Serializable holder for the alipay, unionpay and tenpay account ids and names, filled from a
 * Profile by copyFromProfile and passed between screens as an intent extra.
 */
package com.cynelia.capital;

import com.cynelia.data.mode.Profile;

import java.io.Serializable;

final class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1;

    /**
     * Key under which WithdrawFundWithNoAccountActivity.start puts this object and its onCreate
     * reads it back.
     */
    public static final String EXTRA_PAY_ACCOUNTS = "xjy_pay_accounts";

    public String alipayId;
    public String alipayName;
    public String unionpayNumber;
    public String unionpayName;
    public String tenpayId;
    public String tenpayName;

    public final void copyFromProfile(final Profile profile) {
        this.alipayId = profile.alipayId;
        this.alipayName = profile.alipayName;
        this.tenpayId = profile.tenpayId;
        this.tenpayName = profile.tenpayName;
        this.unionpayNumber = profile.unionpayNumber;
        this.unionpayName = profile.unionpayName;
    }

}
