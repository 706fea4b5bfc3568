package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Registers a push client id for the session under "apnsRegister". The reply has no fields to
 * parse.
 */
public final class ApnsRegisterRequest extends BaseRequest
{
  public String sessionId;
  public String clientId;
  public String type;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String str = null;
    JSONObject localJSONObject = this.requestBuilder.toJson();
    if (localJSONObject != null)
    {
      try
      {
        localJSONObject.put("Cmd", "apnsRegister");
        localJSONObject.put("SessionId", this.sessionId);
        // The "type" key is lowercase, unlike the rest, and must stay that way. A null type or
        // client id omits that key.
        localJSONObject.put("type", this.type);
        localJSONObject.put("ClientId", this.clientId);
        str = localJSONObject.toString();
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return str;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ApnsRegisterResponse();
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public final void setClientId(String paramString)
  {
    this.clientId = paramString;
  }

  public final void setType(String paramString)
  {
    this.type = paramString;
  }
}
