/*
 * Serialises a "buyMembership" command: the RequestHeader JSON plus session id, payment provider
 * and amount. The fund is added under "xjyFund" only when it is above zero. The values are read
 * from the fields when buildRequest runs, so the setters come first; the reply is a
 * BuyMembershipResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class BuyMembershipRequest extends BaseRequest {
	
	private static final String CMD = "buyMembership";
	private static final String KEY_AMOUNT = "Amount";
	private static final String KEY_XJY_FUND = "xjyFund";
	
	private RequestHeader jsonHelper = new RequestHeader();
	public String sessionId;
	public String paymentProvider;
	public double amount;
	public double fund = 0;
	
	@Override
	public final String buildRequest() {
		String request = null;
		// Both a null header JSON and a JSONException lead to a null result. For example, a NaN
		// amount makes put throw.
		JSONObject objectData = jsonHelper.toJson();
		if (objectData != null) {
			try{
				objectData.put("Cmd", CMD);
	            objectData.put("SessionId", sessionId);
	            objectData.put("paymentProvider", paymentProvider);
	            objectData.put(KEY_AMOUNT, amount);
	    		// A fund of 0 or below leaves the key out entirely, so the reply reflects a
	    		// purchase with no fund applied.
	    		if(fund > 0){
	    			objectData.put(KEY_XJY_FUND, fund);
	    		}
	    		request = objectData.toString();
	    		         
			} catch (JSONException e) {
		
				e.printStackTrace();
			
			}
		}
		return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new BuyMembershipResponse();
	}
	
	public final void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}
	
	public final void setPaymentProvider(String paymentProvider){
		this.paymentProvider = paymentProvider;
	}
	
	public final void setAmount(double amount){
		this.amount = amount;
	}
	
	public final void setFund(double fund){
		this.fund = fund;
	}
}
