package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Builds the "setInsurance" command for one item. The reply is parsed as InsuranceResponse, which
 * reads NeedMoreSaving.
 */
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
    String str = null;
    JSONObject localJSONObject = this.requestBuilder.toJson();
    // A null header gives a null request string rather than a partial one.
    if (localJSONObject != null)
    {
      try
      {
        localJSONObject.put("Cmd", "setInsurance");
        // In org.json, put with a null value removes the key. So a null session, item id or
        // insurance is left out rather than sent as null.
        localJSONObject.put("SessionId", this.sessionId);
        localJSONObject.put("ItemId", this.itemId);
        localJSONObject.put("Insurance", this.insurance);
        // the buyer flag is optional
        if (this.forBuyer != null)
          localJSONObject.put("ForBuyer", this.forBuyer);
        // Serialised only after every put succeeds. A JSONException leaves the result null.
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
    return new InsuranceResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  private String getItemId()
  {
    return this.itemId;
  }

  public final void setItemId(String paramString)
  {
    this.itemId = paramString;
  }

  private String getInsurance()
  {
    return this.insurance;
  }

  public final void setInsurance(String paramString)
  {
    this.insurance = paramString;
  }

  private String getForBuyer()
  {
    return this.forBuyer;
  }

  public final void setForBuyer(String paramString)
  {
    this.forBuyer = paramString;
  }
}
