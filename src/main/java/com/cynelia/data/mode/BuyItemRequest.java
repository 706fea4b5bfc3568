/*
 * Serialises a "buyItem" purchase on top of the RequestHeader JSON. The item id, payment provider
 * and session id are written every time. The shipping address and its index are written only when
 * an address is set, and the fund amount only when it is positive. The reply is a BuyItemResponse
 * carrying a URL.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class BuyItemRequest extends BaseRequest {
	
	private static final String KEY_XJY_FUND = "xjyFund";
	
	private RequestHeader jsonHelper = new RequestHeader();
	public String itemId;
	public String paymentProvider;
	public ShippingAddress address;
	/**
	 * Sent only together with address; while address is null this index is not written.
	 */
	public int addressIndex;
	public String sessionId;
	/**
	 * Zero or less means no fund is used and the "xjyFund" key is left out. For example, 12.5 is
	 * sent as xjyFund 12.5, while 0 sends nothing.
	 */
	public double fund = 0;
	
	@Override
	public final String buildRequest() {
		
		 // If any put throws, the exception is printed and null is returned instead of the request
		 // text.
		 JSONObject objectData = jsonHelper.toJson();
		 String request = null;
		
		 try {
		
			 objectData.put("Cmd", "buyItem");
			 objectData.put("ItemId", getItemId());
			 objectData.put("paymentProvider", getPaymentProvider());
	         objectData.put("SessionId", this.getSessionId());
	         
	         if(address != null){
	        	 
	        	 // The address is packed into a nested JSON object by ShippingAddress itself, so
	        	 // its keys are decided there.
	        	 objectData.put("address", address.packAsJSONObject());
	        	 objectData.put("addressIndex", addressIndex);
	         }
	         
	         if(fund > 0){
	        	 objectData.put(KEY_XJY_FUND, fund);
	         }
	         
	         request = objectData.toString();
	         
		 } catch (JSONException e) {
		
			 e.printStackTrace();
		
		 }
		
			 return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new BuyItemResponse();
	}
	
	private String getItemId() {
	 
		 return itemId;
	}
 
	 public final void setItemId(String itemId) {
	 
		 this.itemId = itemId;
	}
 
	 private String getPaymentProvider() {
	 
		 return paymentProvider;
	}
 
	 public final void setPaymentProvider(String paymentProvider) {
	 
		 this.paymentProvider = paymentProvider;
	}
 
	 private ShippingAddress getAddress() {
	 
		 return address;
	}
 
	 public final void setAddress(ShippingAddress shippingAddress) {
	 
		 this.address = shippingAddress;
	}
 
	 private int getAddressIndex() {
	 
		 return addressIndex;
	}
 
	 public final void setAddressIndex(int addressIndex) {
	 
		 this.addressIndex = addressIndex;
	}
 
	 private String getSessionId() {
	 
		 return sessionId;
	}
 
	 public final void setSessionId(String sessionId) {
	 
		 this.sessionId = sessionId;
	}
	 
	 private double getFund() {
		 return fund;
	 }
	 
	 public final void setFund(double fund) {
		 this.fund = fund;
	 }
}
