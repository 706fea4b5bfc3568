package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Builds the "setProfile" command. The header fields come first, then Cmd and SessionId, and then
 * the profile writes its own fields into the same object.
 */
public final class SetProfileRequest extends BaseRequest
{
  public Profile profile;
  public String sessionId;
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
        localJSONObject.put("Cmd", "setProfile");
        localJSONObject.put("SessionId", this.sessionId);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      // This runs even if putting Cmd or SessionId threw, because that exception is only logged. A
      // null result from the profile makes the whole request null.
      JSONObject localJSONObject1 = this.profile.addToJasonObject(localJSONObject);
      if (localJSONObject1 != null)
        str = localJSONObject1.toString();
    }
    return str;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new SetProfileResponse();
  }

  private Profile getProfile()
  {
    return this.profile;
  }

  public final void setProfile(Profile paramProfile)
  {
    this.profile = paramProfile;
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
