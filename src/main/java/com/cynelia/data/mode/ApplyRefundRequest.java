/*
 * Builds the applyRefund command body from a session id, an item id, a refund reason and a
 * description. Each is put on the base object that the header's toJson returns, and the reply goes
 * to a GenericResponse. The reason and description travel under the keys applyRefundReason and
 * applyRefundDesc, not under their field names.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class ApplyRefundRequest extends BaseRequest
{
  public String sessionId;
  public String itemId;
  public String reason;
  public String description;
  private final String COMMAND_NAME = "applyRefund";
  private final String REASON_KEY = "applyRefundReason";
  private final String DESCRIPTION_KEY = "applyRefundDesc";
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    JSONObject json = this.requestBuilder.toJson();
    String result;
    // Any JSONException from a put is printed and makes the whole result null, so the caller gets
    // either the finished body or nothing.
    try
    {
      json.put("Cmd", "applyRefund");
      json.put("SessionId", this.sessionId);
      json.put("ItemId", this.itemId);
      json.put("applyRefundReason", this.reason);
      json.put("applyRefundDesc", this.description);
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
    return new GenericResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  private String getItemId()
  {
    return this.itemId;
  }

  public final void setItemId(String value)
  {
    this.itemId = value;
  }

  private String getReason()
  {
    return this.reason;
  }

  public final void setReason(String value)
  {
    this.reason = value;
  }

  private String getDescription()
  {
    return this.description;
  }

  public final void setDescription(String value)
  {
    this.description = value;
  }
}
