/*
 * Builds the JSON body for the agreeOrRefuseRefund command on top of the shared request header and
 * pairs it with an EmptyResponse. Callers set the session, the item and the agree flag, and also a
 * reason and description when refusing.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgreeRefundRequest extends BaseRequest {

    /**
     * Sent as the Cmd value; the key fields below name the JSON properties exactly as written.
     */
    private final String cmdKey = "agreeOrRefuseRefund";
    public String sessionId;

    public String itemId;

    public boolean agreeRefund;

    private final String refuseReasonKey = "refuseRefundReson";
	public String refuseReason;

    private final String refuseDescKey = "refuseRefundDesc";
	public String refuseDesc;

    private final String agreeRefundKey = "agreeRefund";

	/**
	 * Each request owns its header, whose toJson supplies Device and the optional RID and FUID
	 * before the command fields are added.
	 */
	private RequestHeader requestHeader = new RequestHeader();

	@Override
	protected final String buildRequest() {
		JSONObject jsonRequest = requestHeader.toJson();
		String result = null;
		try {
			jsonRequest.put("Cmd", cmdKey);
			jsonRequest.put("SessionId", sessionId);
			jsonRequest.put("ItemId", itemId);
			// The flag is always sent, whether true or false.
			jsonRequest.put(agreeRefundKey, agreeRefund);
			// 拒绝退款时附带原因和说明
			if (!agreeRefund) {
				// When agreeing, reason and description are left out even if set; when refusing, a
				// null value passed to put removes the key instead of storing null.
				jsonRequest.put(refuseReasonKey, refuseReason);
				jsonRequest.put(refuseDescKey, refuseDesc);
			}
			result = jsonRequest.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when any put throws JSONException, so callers get no body rather than a partial
		// one.
		return result;
	}

	@Override
	protected final BaseResponse createResponse() {
		return new EmptyResponse();
	}
	
	private String getSessionId() {
		return sessionId;
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	private String getItemId() {
		return itemId;
	}
	
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

	private boolean isAgreeRefund() {
		return agreeRefund;
	}
	
	public final void setAgreeRefund(boolean agreeRefund) {
		this.agreeRefund = agreeRefund;
	}
	
	private String getRefuseReason() {
		return refuseReason;
	}
	
	public final void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
	
	private String getRefuseDesc() {
		return refuseDesc;
	}
	
	public final void setRefuseDesc(String refuseDesc) {
		this.refuseDesc = refuseDesc;
	}

}
