package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Fetches one user's info under "userInfo". The reply is parsed as UserInfoResponse.
 */
public final class UserInfoRequest extends BaseRequest
{
  public String userId;
  public String source;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject localJSONObject = this.requestBuilder.toJson();
    String str;
    try
    {
      localJSONObject.put("Cmd", "userInfo");
      // A null session, user id or source leaves that key out, because put with null removes the
      // mapping.
      localJSONObject.put("SessionId", this.sessionId);
      localJSONObject.put("UserId", this.userId);
      localJSONObject.put("Source", this.source);
      str = localJSONObject.toString();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // A JSONException returns null instead of a half-built request.
      str = null;
    }
    return str;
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

  public final void setUserId(String paramString)
  {
    this.userId = paramString;
  }

  private String getSource()
  {
    return this.source;
  }

  public final void setSource(String paramString)
  {
    this.source = paramString;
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
