package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.ApiItemRequest;

/**
 * Sends a new chat message. The reply is parsed as an EmptyResult.
 */
public final class ChatMessageRequest extends ApiItemRequest {
	private RequestHeader jsonBuilder = new RequestHeader();

	/**
	 * 会话标识。
	 */
	public String sessionId;
	/**
	 * 请求附带的二进制数据。
	 */
	public byte[] binaryData;

	/**
	 * 请求体文本。
	 */
	public String body;

	/**
	 * 消息对象。
	 */
	public ChatMessage chatMessage;

	/**
	 * 交易ID。
	 */
	public String itemId;
	/**
	 * 聊天ID。
	 */
	public String chatId;
	/**
	 * 参与讨论的另一方用户的用户ID。
	 */
	public String participantId;

	@Override
	protected final byte[] getBinaryData() {
		return binaryData;
	}

	public final void setBinaryData(byte[] bytes) {
		binaryData = bytes;
	}

	@Override
	protected final String getBody() {
		return body;
	}

	public final void setBody(String tx) {
		body = tx;
	}

	@Override
	public final String buildRequest() {
		String requestString = null;
		// If the header yields no JSON, the request string is null.
		JSONObject json = jsonBuilder.toJson();
		if (null != json) {
			// Without a chatMessage, an empty ChatMsg object is still sent.
			JSONObject jsonObject = new JSONObject();
			if (null != chatMessage) {
				// fillJSONObject returns null on error. Putting null then removes the ChatMsg key.
				jsonObject = chatMessage.fillJSONObject(jsonObject);
			}
			try {
				json.put("Cmd", "newChatMsg");
				json.put("ChatMsg", jsonObject);
				// Null ids are left out, because org.json removes a key whose put value is null.
				json.put("ItemId", itemId);
				json.put("ParticipantB", participantId);
				json.put("ChatId", chatId);
				json.put("SessionId", sessionId);
				// Stays null if any put throws.
				requestString = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return requestString;
	}

	@Override
	protected final BaseResponse createResponse() {
		return new EmptyResult();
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

	/**
	 * @return the chatMessage
	 */
	private ChatMessage getChatMessage() {
		return chatMessage;
	}

	/**
	 * @param chatMessage
	 *            the chatMessage to set
	 */
	public final void setChatMessage(ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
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
	 * @return the chatId
	 */
	private String getChatId() {
		return chatId;
	}

	/**
	 * @param chatId
	 *            the chatId to set
	 */
	public final void setChatId(String chatId) {
		this.chatId = chatId;
	}

	/**
	 * @return the participantId
	 */
	private String getParticipantId() {
		return participantId;
	}

	/**
	 * @param participantId
	 *            the participantId to set
	 */
	public final void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
}
