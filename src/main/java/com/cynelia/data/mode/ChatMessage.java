/*
 * Holds one chat message and moves it between JSON objects in both directions. fromJSONObject
 * reads every field, keeping only non-empty strings. fillJSONObject writes back only the text,
 * voice length, coordinates, location name and message code. Unset numeric fields hold sentinels
 * (-1 or Double.MAX_VALUE), so the writer can tell them apart from real values.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条聊天消息。
 */
public final class ChatMessage {

	/**
	 * 消息类型：文本
	 */
	public final static int TYPE_TEXT = 0;
	/**
	 * 消息类型：语音
	 */
	public final static int TYPE_VOICE = 1;
	/**
	 * 消息类型：图片
	 */
	public final static int TYPE_IMAGE = 2;
	/**
	 * 消息类型：地理位置
	 */
	public final static int TYPE_LOCATION = 5;

	/**
	 * 消息ID。
	 */
	public String messageId;

	/**
	 * 消息内容文本。
	 */
	public String text;

	/**
	 * 语音URL。
	 */
	public String voiceUrl;

	/**
	 * -1 means no length. fromJSONObject leaves it at -1 when VoiceLength is missing, zero or
	 * negative, and fillJSONObject then omits it.
	 */
	public int voiceLength = -1;

	/**
	 * 消息时间日期。
	 */
	public String dateTime;

	/**
	 * 消息中提供用户位置时的经度。
	 */
	public double longitude = Double.MAX_VALUE;

	/**
	 * 消息中提供用户位置时的纬度。
	 */
	public double latitude = Double.MAX_VALUE;

	/**
	 * 消息中提供用户位置时的名称。
	 */
	public String locationName;

	/**
	 * 图片的小图URL。
	 */
	public String smallImageUrl;

	/**
	 * 图片的大图URL。
	 */
	public String bigImageUrl;

	/**
	 * -1 means unset, and fillJSONObject omits ChatMsgCode while it stays -1.
	 */
	public int chatMsgCode = -1;

	/**
	 * 消息说话人。
	 */
	public UserBrief speaker;

	/**
	 * 根据JSON对象填充得到一个消息对象。
	 * 
	 * @param jsonObject
	 *            指定消息JSON对象。
	 * @return 返回被填充的对象。如果没有有效的说话人，则返回null。
	 */
	public static ChatMessage fromJSONObject(JSONObject jsonObject) {
		ChatMessage result = null;
		String tmp = null;
		if (null != jsonObject) {
			ChatMessage message = new ChatMessage();
			tmp = jsonObject.optString("ChatMsgId").trim();
			if (tmp.length() > 0) {
				message.messageId = tmp;
			}
			tmp = jsonObject.optString("Text").trim();
			if (tmp.length() > 0) {
				message.text = tmp;
			}
			// Unlike the other string fields, the voice URL is not trimmed, so a whitespace-only
			// value is kept.
			tmp = jsonObject.optString("Voice");
			if (tmp.length() > 0) {
				message.voiceUrl = tmp;
			}
			// optInt gives 0 for a missing or non-numeric key, and the > 0 test treats that as no
			// voice length.
			int length = jsonObject.optInt("VoiceLength");
			if (length > 0) {
				message.voiceLength = length;
			}
			tmp = jsonObject.optString("Datetime").trim();
			if (tmp.length() > 0) {
				message.dateTime = tmp;
			}
			tmp = jsonObject.optString("LocationName").trim();
			if (tmp.length() > 0) {
				message.locationName = tmp;
			}
			tmp = jsonObject.optString("SmallImageUrl").trim();
			if (tmp.length() > 0) {
				message.smallImageUrl = tmp;
			}
			tmp = jsonObject.optString("BigImageUrl").trim();
			if (tmp.length() > 0) {
				message.bigImageUrl = tmp;
			}

			// The result stays null unless a Speaker object exists and UserBrief.getUserBrief
			// returns non-null for it. A message without one is dropped even when its other fields
			// parsed.
			JSONObject speakerObject = jsonObject.optJSONObject("Speaker");
			if (null != speakerObject) {
				message.speaker = UserBrief.getUserBrief(speakerObject);
				if (null != message.speaker) {
					try {
						// These reads use throwing getters. A non-numeric Longitude raises
						// JSONException, which is only printed, so Latitude and ChatMsgCode keep
						// their defaults, yet the message is still returned.
						if (jsonObject.has("Longitude")) {
							message.longitude = jsonObject.getDouble("Longitude");
						}
						if (jsonObject.has("Latitude")) {
							message.latitude = jsonObject.getDouble("Latitude");
						}
						if (jsonObject.has("ChatMsgCode")) {
							message.chatMsgCode = jsonObject.getInt("ChatMsgCode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					result = message;
				}
			}
		}
		return result;
	}

	/**
	 * Adds keys to the caller's object itself and returns it, or null if a put fails. messageId,
	 * voiceUrl, dateTime, the image URLs and speaker are never written.
	 */
	public final JSONObject fillJSONObject(JSONObject jsonObject) {
		JSONObject jsonObject2 = null;
		try {
			jsonObject2 = jsonObject;
			if (null != text) {
				jsonObject2.put("Text", text);
			}
			if (voiceLength != -1) {
				jsonObject2.put("VoiceLength", voiceLength);
			}
			// Coordinates are written only as a pair: if either is still Double.MAX_VALUE, neither
			// is written.
			if (latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE) {
				jsonObject2.put("Latitude", latitude);
				jsonObject2.put("Longitude", longitude);
			}
			if (null != locationName) {
				jsonObject2.put("LocationName", locationName);
			}
			
			if (chatMsgCode != -1) {
				jsonObject2.put("ChatMsgCode", chatMsgCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject2 = null;
		}
		return jsonObject2;
	}
}
