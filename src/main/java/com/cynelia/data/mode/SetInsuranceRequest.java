/*
 * Builds the setInsurance command body for one item in a session. The insurance setting is sent as
 * a string, and the optional buyer flag is added only when it has been set. The header's toJson
 * gives the base object, and InsuranceResponse parses the reply by reading a NeedMoreSaving value.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class SetInsuranceRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "setInsurance";
  private static final String FOR_BUYER_KEY = "ForBuyer";
  public String sessionId;
  public String itemId;
  public String insurance;
  public String forBuyer;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    // Without a base object no put runs, and the method returns null. A JSONException during the
    // puts is printed and also leaves the result null.
    if (json != null)
    {
      try
      {
        json.put("Cmd", "setInsurance");
        json.put("SessionId", this.sessionId);
        json.put("ItemId", this.itemId);
        json.put("Insurance", this.insurance);
        // the buyer flag is optional
        if (this.forBuyer != null)
          json.put("ForBuyer", this.forBuyer);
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
    return new InsuranceResponse();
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

  private String getInsurance()
  {
    return this.insurance;
  }

  public final void setInsurance(String value)
  {
    this.insurance = value;
  }

  private String getForBuyer()
  {
    return this.forBuyer;
  }

  public final void setForBuyer(String value)
  {
    this.forBuyer = value;
  }
}
