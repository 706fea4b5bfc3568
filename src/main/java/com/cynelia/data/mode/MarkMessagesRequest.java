package com.cynelia.data.mode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Marks the listed message ids with the given state under "markMessages". Every field is sent in
 * the same request.
 */
public final class MarkMessagesRequest extends BaseRequest
{
  public String state;
  public List msgIdList;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject localJSONObject = this.requestBuilder.toJson();
    String str;
    try
    {
      localJSONObject.put("Cmd", "markMessages");
      localJSONObject.put("State", this.state);
      localJSONObject.put("SessionId", this.sessionId);
      // The id list is wrapped in a JSONArray so the ids go out as one JSON array, in list order.
      localJSONObject.put("MsgIdList", new JSONArray(this.msgIdList));
      str = localJSONObject.toString();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // Any JSONException drops the partly built object, and the method returns null.
      str = null;
    }
    return str;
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

  public final void setState(String paramString)
  {
    this.state = paramString;
  }

  private List getMsgIdList()
  {
    return this.msgIdList;
  }

  public final void setMsgIdList(List paramList)
  {
    this.msgIdList = paramList;
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }
}
