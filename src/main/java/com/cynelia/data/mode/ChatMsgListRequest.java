/*
 * Builds the JSON body for a "chatMsgList" command on top of the shared request header and creates
 * the ChatMessageList that will receive the reply. Callers fill the public fields directly or
 * through the setters before buildRequest runs. Only the session id is written every time, while
 * cursor, limit, item, participant and chat id are written only when set. selfId is never sent and
 * is only copied into the response object.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMsgListRequest extends BaseRequest {

    public String sessionId;
    public String cursor;
    /**
     * -1 means no limit; buildRequest writes Limit only when the value is above 0, so 0 also
     * leaves it out.
     */
    public int limit = -1;

    public String itemId;
    public String participantB;
    public String chatId;

    // handed on to the response, not sent with the request
    public String selfId;

    /**
     * Supplies the base JSON object; if its toJson returns null, buildRequest returns null too.
     */
    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", "chatMsgList");
                if (cursor != null) {
                    root.put("Cursor", cursor);
                }
                if (limit > 0) {
                    root.put("Limit", limit);
                }
                if (itemId != null) {
                    root.put("ItemId", itemId);
                }
                if (participantB != null) {
                    root.put("ParticipantB", participantB);
                }
                if (chatId != null) {
                    root.put("ChatId", chatId);
                }
                // Written even when null; org.json's put with a null value removes the key instead
                // of writing a JSON null.
                root.put("SessionId", sessionId);
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A null body is returned on a JSON error, the same as when the header could not
                // be built.
                return null;
            }
        }
        return null;
    }

    @Override
    protected final BaseResponse createResponse() {
        ChatMessageList chatMsgList = new ChatMessageList();
        // selfId is carried over into the response's lastTime field, so it must be set before the
        // response is created.
        chatMsgList.lastTime = this.selfId;
        return chatMsgList;
    }

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String getCursor() {
        return cursor;
    }

    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }

    private int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    private String getParticipantB() {
        return participantB;
    }

    public final void setParticipantB(String participantB) {
        this.participantB = participantB;
    }

    private String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String getChatId() {
        return chatId;
    }

    public final void setChatId(String chatId) {
        this.chatId = chatId;
    }

    private String getSelfId() {
        return selfId;
    }

    public final void setSelfId(String selfId) {
        this.selfId = selfId;
    }

}
