/*
 * Overrides three CommunityRequest hooks. getItemId returns a fixed name, fillParams writes Uid
 * and Source into the JSON object it is handed, and createResponse yields a ShareProfileResponse.
 * Both setters must be called before the body is built, or those fields are still null when
 * fillParams writes them.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

/**
 * Sends "shareProfile" for one user id and source. The command name is supplied through
 * getItemId.
 */
public final class ShareProfileRequest extends CommunityRequest
{
  public String uid;
  public String source;
  private final String action = "shareProfile";
  private final String uidKey = "Uid";
  private final String sourceKey = "Source";

  @Override
  protected final String getItemId()
  {
    return "shareProfile";
  }

  @Override
  protected final void fillParams(JSONObject json)
    throws JSONException
  {
    json.put("Uid", this.uid);
    json.put("Source", this.source);
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ShareProfileResponse();
  }

  public final void setUid(String value)
  {
    this.uid = value;
  }

  public final void setSource(String value)
  {
    this.source = value;
  }
}
