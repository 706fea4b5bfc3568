/*
 * Builds the setProfile command body. Cmd and SessionId go on the header's base object, then the
 * Profile merges its own fields into that same object through addToJasonObject. The object that
 * call returns is what gets serialized.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class SetProfileRequest extends BaseRequest
{
  public Profile profile;
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    if (json != null)
    {
      try
      {
        json.put("Cmd", "setProfile");
        json.put("SessionId", this.sessionId);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // This runs even if a put above threw, and a null return from the profile leaves the result
      // null.
      JSONObject profileJson = this.profile.addToJasonObject(json);
      if (profileJson != null)
        result = profileJson.toString();
    }
    return result;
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

  public final void setProfile(Profile value)
  {
    this.profile = value;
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
