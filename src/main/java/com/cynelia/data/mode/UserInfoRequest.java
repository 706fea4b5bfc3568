/*
 * Builds the userInfo command body, naming one user id and a source value alongside the caller's
 * session id. The header's base object carries the fields, and UserInfoResponse parses the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class UserInfoRequest extends BaseRequest
{
  public String userId;
  public String source;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject json = this.requestBuilder.toJson();
    String result;
    // A JSONException from any put is printed and makes the result null rather than a partial
    // body.
    try
    {
      json.put("Cmd", "userInfo");
      json.put("SessionId", this.sessionId);
      json.put("UserId", this.userId);
      json.put("Source", this.source);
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
    return new UserInfoResponse();
  }

  private String getUserId()
  {
    return this.userId;
  }

  public final void setUserId(String value)
  {
    this.userId = value;
  }

  private String getSource()
  {
    return this.source;
  }

  public final void setSource(String value)
  {
    this.source = value;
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
