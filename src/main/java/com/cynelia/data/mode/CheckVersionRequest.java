package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Sends "checkVersion". The key "currentVersion" is lower-camel while the others start with a
 * capital, so keep each exactly as written.
 */
public final class CheckVersionRequest extends BaseRequest
{
  public String currentVersion;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    JSONObject localJSONObject = this.requestBuilder.toJson();
    String str;
    try
    {
      localJSONObject.put("Cmd", "checkVersion");
      // A null version leaves this key out, since put with null removes the mapping.
      localJSONObject.put("currentVersion", this.currentVersion);
      // the session is only sent when logged in
      if (this.sessionId != null)
        localJSONObject.put("SessionId", this.sessionId);
      str = localJSONObject.toString();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // Any JSONException returns null.
      str = null;
    }
    return str;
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

  public final void setCurrentVersion(String paramString)
  {
    this.currentVersion = paramString;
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
