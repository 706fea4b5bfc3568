/*
 * Builds the JSON body for the apnsRegister command. The header object's toJson supplies a base
 * object, and the command name, session id, type and client id are added to it. createResponse
 * pairs the call with ApnsRegisterResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class ApnsRegisterRequest extends BaseRequest
{
  public String sessionId;
  public String clientId;
  public String type;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    // A null base object skips every put, so buildRequest returns null and nothing is serialized.
    if (json != null)
    {
      try
      {
        json.put("Cmd", "apnsRegister");
        json.put("SessionId", this.sessionId);
        json.put("type", this.type);
        json.put("ClientId", this.clientId);
        result = json.toString();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ApnsRegisterResponse();
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  public final void setClientId(String value)
  {
    this.clientId = value;
  }

  public final void setType(String value)
  {
    this.type = value;
  }
}
