/*
 * Reads an account's balances from Data: total cash, frozen, available and in-transfer amounts,
 * plus the first three of these for the guarantee deposit under Insurance. Each value is read with
 * optDouble, so a missing or non-numeric key leaves 0.0.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
{
	"Data": {
		"Amount": 0.0, // 现金余额(总)
		"Frozen": 0.0, // 冻结金额(总)
		"Available": 0.0, // 可用现金(总)
		"Transfering": 0.0, // 转账中的金额
		"Insurance": { // (担保)交易保证金详细信息
			"Amount": 0.0, 
			"Frozen": 0.0, 
			"Available": 0.0
		}
	}
}
*/
public final class FundDetail extends BaseResponse {
	
	private static final String KEY_AMOUNT = "Amount";

	private static final String KEY_FROZEN = "Frozen";

	private static final String KEY_AVAILABLE = "Available";

	private static final String KEY_TRANSFERING = "Transfering";

	private static final String KEY_INSURANCE = "Insurance";
	
	public double amount = 0.0;
	
	public double frozen = 0.0;
	
	public double available = 0.0;
	
	public double transfering = 0.0;
	
	/**
	 * The insurance breakdown has only private accessors, so code outside this class cannot read
	 * it.
	 */
	private double insuranceAmount = 0.0;
	
	private double insuranceFrozen = 0.0;
	
	private double insuranceAvailable = 0.0;
	
	/**
	 * Data is required; without it nothing is set. Insurance is required too, but it is read after
	 * the top-level amounts. A reply lacking it therefore keeps those amounts, leaves all three
	 * insurance values at 0.0 and prints the exception.
	 */
	@Override
	public void parseResponse(JSONObject o) {
		
		if (o != null) {
			try {
				JSONObject data = o.getJSONObject("Data");
				
				// With "Amount": 12.5 and no "Frozen" key, amount becomes 12.5 and frozen stays
				// 0.0.
				amount = data.optDouble(KEY_AMOUNT, 0.0);
				frozen = data.optDouble(KEY_FROZEN, 0.0);
				available = data.optDouble(KEY_AVAILABLE, 0.0);
				transfering = data.optDouble(KEY_TRANSFERING, 0.0);
				
				JSONObject insurance = data.getJSONObject(KEY_INSURANCE);
				insuranceAmount = insurance.optDouble(KEY_AMOUNT, 0.0);
				insuranceFrozen = insurance.optDouble(KEY_FROZEN, 0.0);
				insuranceAvailable = insurance.optDouble(KEY_AVAILABLE, 0.0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public double getAmount() {
		return amount;
	}
	private void setAmount(double amount) {
		this.amount = amount;
	}
	public double getFrozen() {
		return frozen;
	}
	private void setFrozen(double frozen) {
		this.frozen = frozen;
	}
	public double getAvailable() {
		return available;
	}
	private void setAvailable(double available) {
		this.available = available;
	}
	public double getTransfering() {
		return transfering;
	}
	private void setTransfering(double transfering) {
		this.transfering = transfering;
	}
	private double getInsuranceAmount() {
		return insuranceAmount;
	}
	private void setInsuranceAmount(double insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}
	private double getInsuranceFrozen() {
		return insuranceFrozen;
	}
	private void setInsuranceFrozen(double insuranceFrozen) {
		this.insuranceFrozen = insuranceFrozen;
	}
	private double getInsuranceAvailable() {
		return insuranceAvailable;
	}
	private void setInsuranceAvailable(double insuranceAvailable) {
		this.insuranceAvailable = insuranceAvailable;
	}
}
