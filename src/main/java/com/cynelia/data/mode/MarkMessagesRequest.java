/*
 * Builds the markMessages command body, which applies one State value to a list of message ids
 * within a session. The header's toJson supplies the base object, and MarkMessagesResponse
 * receives the reply.
 */
package com.cynelia.data.mode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class MarkMessagesRequest extends BaseRequest
{
  public String state;
  /**
   * This raw list is wrapped in a JSONArray when the body is built, so each id is written with
   * whatever JSON type its Java value maps to.
   */
  public List msgIdList;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject json = this.requestBuilder.toJson();
    String result;
    // A JSONException from any put is printed, and the method returns null.
    try
    {
      json.put("Cmd", "markMessages");
      json.put("State", this.state);
      json.put("SessionId", this.sessionId);
      json.put("MsgIdList", new JSONArray(this.msgIdList));
      result = json.toString();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new MarkMessagesResponse();
  }

  private String getState()
  {
    return this.state;
  }

  public final void setState(String value)
  {
    this.state = value;
  }

  private List getMsgIdList()
  {
    return this.msgIdList;
  }

  public final void setMsgIdList(List value)
  {
    this.msgIdList = value;
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }
}
