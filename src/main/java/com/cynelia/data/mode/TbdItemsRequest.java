/*
 * Builds the TBDItems command body, which carries only the header's base object, the command name
 * and the session id. TbdItemsResponse parses the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class TbdItemsRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "TBDItems";
  public String sessionId;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    // A null base object or a JSONException from a put makes the method return null.
    if (json != null)
    {
      try
      {
        json.put("Cmd", "TBDItems");
        json.put("SessionId", this.sessionId);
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
    return new TbdItemsResponse();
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
