package com.cynelia.capital;

/**
 * Withdrawal channel; decides which account fields WithdrawProfileListener copies.
 */
enum PaymentType {
	/**
	 * 银联
	 */
	UNIONPAY,

	/**
	 * 支付宝
	 */
	ALIPAY,

	/**
	 * 财付通
	 */
	TENPAY;
}
