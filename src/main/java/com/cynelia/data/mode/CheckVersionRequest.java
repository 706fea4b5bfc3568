/*
 * Builds the checkVersion command body from the client's current version string on top of the
 * header's base object, adding the session id when there is one. CheckVersionResponse parses the
 * reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class CheckVersionRequest extends BaseRequest
{
  public String currentVersion;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject json = this.requestBuilder.toJson();
    String result;
    // A JSONException from any put is printed, and the method then returns null instead of a
    // partial body.
    try
    {
      json.put("Cmd", "checkVersion");
      json.put("currentVersion", this.currentVersion);
      // the session is only sent when logged in
      if (this.sessionId != null)
        json.put("SessionId", this.sessionId);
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
    return new CheckVersionResponse();
  }

  private String getCurrentVersion()
  {
    return this.currentVersion;
  }

  public final void setCurrentVersion(String value)
  {
    this.currentVersion = value;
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
