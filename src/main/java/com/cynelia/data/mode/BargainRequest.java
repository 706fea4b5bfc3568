/*
 * Serialises a bargain command. buildRequest starts from the shared RequestHeader JSON and adds
 * Cmd "bargain" with the item id, proposed price and session id, then returns the text. The fields
 * are read when buildRequest runs, so the setters must be called first; createResponse pairs the
 * request with a BargainResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class BargainRequest extends BaseRequest {
	
	private RequestHeader jsonHelper = new RequestHeader();
	public String itemId;
	public double newPrice;
	public String sessionId;
	
	@Override
	public final String buildRequest() {
		
		 // A JSONException is printed and the method returns null rather than a partial string.
		 // For example, a NaN or infinite newPrice makes put throw, so callers must handle a null
		 // request.
		 JSONObject objectData = jsonHelper.toJson();
		 String request = null;
	        
		 try {
		
			 objectData.put("Cmd", "bargain");
			 objectData.put("ItemId", getItemId());
			 objectData.put("NewPrice", getNewPrice());
			 objectData.put("SessionId", getSessionId());
			 request = objectData.toString();
		
		 } catch (JSONException e) {
		
			 e.printStackTrace();
		
		 }
		 
		 return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new BargainResponse();
	}
	
	private String getItemId() {
		 
		 return itemId;
	 }
 
	 public final void setItemId(String itemId) {
	 
		 this.itemId = itemId;
	 }
 
	 private double getNewPrice() {
	 
		 return newPrice;
	 }
 
	 public final void setNewPrice(double newPrice) {
	 
		 this.newPrice = newPrice;
	 }
 
	 private String getSessionId() {
	 
		 return sessionId;
	 }
 
	 public final void setSessionId(String sessionId) {
	 
		 this.sessionId = sessionId;
	}
}
