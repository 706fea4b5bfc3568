/*
 * Turns a chat-history reply into the chat's id, its total, its isPrevented flag and a flat list
 * of rows for a message view, with label rows (a date or a time) placed before the messages they
 * head. parseResponse walks the ChatMsg array in order. For each parsed message,
 * addMessageWithTime first uses lastTime to decide whether a label is needed; then lastTime moves
 * to that message and a message row, typed by sender and content, is appended. lastTime is the
 * state these steps share, so the label check must run before it is reassigned.
 */
package com.cynelia.data.mode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ChatListItem.ItemType;

/**
 *    {
 *          Data:
 *          {
 *              "ChatId": ..., 
 *              "Total": ..., 
 *              "isPrevented": ...,
 *              "ChatMsg":
 *              [
 *                  {ChatMsg节点, 需要解析}, {ChatMsg节点, 需要解析}, ...
 *              ]
 *          }
 *    }
 */
public final class ChatMessageList extends BaseResponse {

	//聊天的ID
	public String chatId;
	
	//总数
	private int total;
	
	//聊天信息的数组，此数组为聊天气泡列表的数据源
	public ArrayList items;
	
	//保存该列表中最后一条消息的时间戳
	String lastTime;
	
	// 服务器返回的 isPrevented 标志
	public boolean isPrevented = false;
	
	/**
	 * A JSONException from a missing Data, ChatId or Total is printed and keeps the fields set
	 * before it. One from a bad message entry stops the loop but keeps the rows already added.
	 */
	@Override
	public void parseResponse(JSONObject json) {
		
		if (json != null) {
			try {
				
				JSONObject data = json.getJSONObject("Data");
				
				/** 保存聊天ID */
				chatId = data.getString("ChatId");
				
				total = data.getInt("Total");
				
				isPrevented = data.optBoolean("isPrevented", false);
				
				/** 聊天消息列表 */
				JSONArray chatMsgArray = data.optJSONArray("ChatMsg");
				
				if (chatMsgArray != null && chatMsgArray.length() > 0) {
					
					// items is created only here, so it stays null when ChatMsg is absent or
					// empty.
					items = new ArrayList();
					
					try {
						
						/** 遍历聊天消息, 然后构建ListItem */
						for (int i = 0; i < chatMsgArray.length(); i++) {
							
							ChatMessage msg = ChatMessage.fromJSONObject(
									chatMsgArray.getJSONObject(i));
							
							if (msg != null) {
								// This must come before lastTime is updated, because the label
								// decision compares this message with the one before it.
								addMessageWithTime(msg);
								
								/** 设置当前的时间戳 */
								lastTime = msg.dateTime;
								
								ChatListItem item = new ChatListItem();
								item.message = msg;
								ItemType it = null;
								
								// Code 5 wins over every content field and over the sender check.
								if (msg.chatMsgCode == 5) { // 预警消息
									it = ItemType.WARING_TEXT;
								} else {
									// 判断msg的发起者是否为自己
									boolean isMy = msg.speaker.getUid().equals(AuthSession.getUserName());
									
									// The first of text, voice URL, small image URL and
									// coordinates that is set picks the kind. isMy, the speaker
									// uid matched against the signed-in user name, puts the row on
									// the right for own messages and on the left for others.
									if (msg.text != null) { // 文本消息
										if (!isMy) {
											// 该消息是对方发的
											it = ItemType.TEXT_LEFT;
										} else {
											// 该消息是自己发的
											it = ItemType.TEXT_RIGHT;
										}
									} else if (msg.voiceUrl != null) { // 语音消息
										if (!isMy) {
											// 该消息是对方发的
											it = ItemType.VOICE_LEFT;
										} else {
											// 该消息是自己发的
											it = ItemType.VOICE_RIGHT;
										}
									} else if (msg.smallImageUrl != null) { // 图片消息
										if (!isMy) {
											// 该消息是对方发的
											it = ItemType.IMAGE_LEFT;
										} else {
											// 该消息是自己发的
											it = ItemType.IMAGE_RIGHT;
										}
									} else if (msg.longitude != Double.MAX_VALUE && msg.latitude != Double.MAX_VALUE) { // 位置消息
										if (!isMy) {
											// 该消息是对方发的
											it = ItemType.LOCATION_LEFT;
										} else {
											// 该消息是自己发的
											it = ItemType.LOCATION_RIGHT;
										}
									} else { // 未知消息
										it = ItemType.TEXT_RIGHT;
									}
								}
								
								item.type = it;
								items.add(item);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces items with a fresh list, then treats each entry as parseResponse does: null
	 * messages are skipped, a label may be added, lastTime advances, and the row comes from
	 * buildListItem.
	 */
	private void buildItems(JSONArray list) {
		items = new ArrayList();
		
		try {
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				
				ChatMessage msg = ChatMessage.fromJSONObject(o);
				
				if (msg == null) continue;
				
				/** 没有上一条消息的时间戳时, 与当前时间比较是否同一天 */
				if (lastTime == null) {
					SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					try {
						long lastLong = formate.parse(msg.dateTime).getTime();
						long currentTimeLong = System.currentTimeMillis();
						
						if (localDay(currentTimeLong) == localDay(lastLong)) {
							addTimeLabel(msg);
						} else {
							addDayLabel(msg);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				} else { // 判断两个消息的时间间隔是否不少于5分钟
					
					// 以此在间隔不少于5分钟的聊天气泡上面添加时间气泡
					SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					try {
						Date anotherDate = formate.parse(lastTime);
						Date currentDate = formate.parse(msg.dateTime);
						
						long antherDateLong = anotherDate.getTime();
						long currentDateLong = currentDate.getTime();
						
						long differenceMillis = currentDateLong - antherDateLong;
						
						if (differenceMillis >= (5 * 60 * 1000)) {
							if (localDay(currentDateLong) == localDay(antherDateLong)) {
								// 如果在同一天，则添加TimeLabel
								addTimeLabel(msg);
							} else {
								// 如果不在同一天，则添加DayLabel
								addDayLabel(msg);
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					};
				}
				// Advanced on every message, with or without a label, so each gap is measured from
				// the message just before, not from the last label.
				lastTime = msg.dateTime;
				
				ChatListItem item = buildListItem(msg);
				items.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 以时间来判断需要添加的日期天数还是小时数 */
	private void addMessageWithTime(ChatMessage msg) {
		// With no previous message, the first one is compared with the current clock. It gets a
		// time label when it falls on today's local day and a date label otherwise.
		if (lastTime == null) {
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			try {
				// The pattern is parsed in the default time zone; a parse failure is printed and
				// no label is added.
				long lastLong = formate.parse(msg.dateTime).getTime();
				long currentTimeLong = System.currentTimeMillis();
				
				// localDay counts whole days since the epoch in the device's local time zone.
				if (localDay(currentTimeLong) == localDay(lastLong)) {
					addTimeLabel(msg);
				} else {
					addDayLabel(msg);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		} else { // 判断两个消息的时间间隔是否不少于5分钟
			
			// 以此在间隔不少于5分钟的聊天气泡上面添加时间气泡
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			try {
				Date anotherDate = formate.parse(lastTime);
				Date currentDate = formate.parse(msg.dateTime);
				
				long antherDateLong = anotherDate.getTime();
				long currentDateLong = currentDate.getTime();
				
				long differenceMillis = currentDateLong - antherDateLong;
				
				// 5 * 60 * 1000 = 300000 ms. Messages at 10:00:00 and 10:04:59 differ by 299000
				// and get no label; 10:00:00 and 10:05:00 get one.
				if (differenceMillis >= (5 * 60 * 1000)) {
					// A gap that crosses local midnight, such as 23:58:00 then 00:04:00, gives a
					// date label instead of a time label.
					if (localDay(currentDateLong) == localDay(antherDateLong)) {
						// 如果在同一天，则添加TimeLabel
						addTimeLabel(msg);
					} else {
						// 如果不在同一天，则添加DayLabel
						addDayLabel(msg);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			};
		}
	}
	
	/**
	 * Uses the text before the first space of dateTime, the yyyy-MM-dd part of the parsed pattern.
	 * dateTime must contain a space: otherwise indexOf returns -1 and substring(0, -1) throws.
	 */
	private void addDayLabel(ChatMessage msg) {
		String tempTime = msg.dateTime;
		tempTime = tempTime.trim();
		String time = tempTime.substring(0, tempTime.indexOf(' '));
		
		ChatListItem item = new ChatListItem();
		item.label = time;
		item.type = ItemType.LABEL;
		
		items.add(item);
	}
	
	private void addTimeLabel(ChatMessage msg) {
		String tempTime = msg.dateTime;
		tempTime = tempTime.trim();
		// Takes the text after the first space, which is HH:mm:ss for the parsed pattern. With no
		// space, indexOf gives -1, so the whole string becomes the label.
		String time = tempTime.substring(tempTime.indexOf(' ') + 1);
		
		ChatListItem item = new ChatListItem();
		item.label = time;
		item.type = ItemType.LABEL;
		
		items.add(item);
	}
	
	private ChatListItem buildListItem(ChatMessage msg) {
		
		ChatListItem item = new ChatListItem();
		item.message = msg;
		ItemType it = resolveItemType(msg);
		item.type = it;
		
		return item;
	}
	
	/**
	 * Applies the same rules as the loop in parseResponse: code 5 is a warning, then content picks
	 * the kind and the sender picks the side.
	 */
	private static ItemType resolveItemType(ChatMessage msg) {
		ItemType it = null;
		
		if (msg.chatMsgCode == 5) { // 预警消息
			it = ItemType.WARING_TEXT;
		} else {
			// 判断msg的发起者是否为自己
			boolean isMy = msg.speaker.getUid().equals(AuthSession.getUserName());
			
			if (msg.text != null) { // 文本消息
				if (!isMy) {
					// 该消息是对方发的
					it = ItemType.TEXT_LEFT;
				} else {
					// 该消息是自己发的
					it = ItemType.TEXT_RIGHT;
				}
			} else if (msg.voiceUrl != null) { // 语音消息
				if (!isMy) {
					// 该消息是对方发的
					it = ItemType.VOICE_LEFT;
				} else {
					// 该消息是自己发的
					it = ItemType.VOICE_RIGHT;
				}
			} else if (msg.smallImageUrl != null) { // 图片消息
				if (!isMy) {
					// 该消息是对方发的
					it = ItemType.IMAGE_LEFT;
				} else {
					// 该消息是自己发的
					it = ItemType.IMAGE_RIGHT;
				}
			} else if (msg.longitude != Double.MAX_VALUE && msg.latitude != Double.MAX_VALUE) { // 位置消息
				if (!isMy) {
					// 该消息是对方发的
					it = ItemType.LOCATION_LEFT;
				} else {
					// 该消息是自己发的
					it = ItemType.LOCATION_RIGHT;
				}
			} else { // 未知消息
				it = ItemType.TEXT_RIGHT;
			}
		}
		
		return it;
	} 
	
	public String getChatId() {
		return chatId;
	}

	private void setChatId(String chatId) {
		this.chatId = chatId;
	}

	private int getTotal() {
		return total;
	}

	private void setTotal(int total) {
		this.total = total;
	}

	public ArrayList getItems() {
		return items;
	}

	private void setItems(ArrayList items) {
		this.items = items;
	}

	private String getLastTime() {
		return lastTime;
	}

	/**
	 * Despite its name, it sets lastTime, which decides the label before the next message handled.
	 */
	public void setDescription(String lastTime) {
		this.lastTime = lastTime;
	}
	
	/**
	 * 24 * 3600 * 1000 = 86400000 ms, which fits in int before widening.
	 */
	public static final long DAY_MILLIS = 24 * 3600 * 1000;

	/**
	 * The zone offset is added before integer division, so the day turns at local midnight. At
	 * UTC+8, 57600000 ms (16:00 UTC on day 0) becomes 86400000 and falls on day 1.
	 */
	private static long localDay(long millis) {
		return (millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS;
	}

	public boolean isPrevented() {
		return isPrevented;
	}
}
