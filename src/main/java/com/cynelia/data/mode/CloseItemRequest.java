package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * delete is sent as false unless changed from inside this class, since its setter is private.
 */
public final class CloseItemRequest extends BaseRequest {
	private RequestHeader jsonBuilder = new RequestHeader();

	/**
	 * 交易ID。
	 */
	public String itemId;
	/**
	 * 是否删除交易。
	 */
	private boolean delete = false;
	/**
	 * 会话ID。
	 */
	public String sessionId;

	@Override
	public final String buildRequest() {
		String result = null;
		JSONObject json = jsonBuilder.toJson();
		try {
			json.put("Cmd", "closeItem");
			json.put("ItemId", itemId);
			json.put("Delete", delete);
			json.put("SessionId", sessionId);
			// Stays null if any put throws.
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final BaseResponse createResponse() {
		return new CloseItemResponse();
	}

	/**
	 * @return the itemId
	 */
	private String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the delete
	 */
	private boolean isDelete() {
		return delete;
	}

	/**
	 * @param delete
	 *            the delete to set
	 */
	private void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * @return the sessionId
	 */
	private String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
