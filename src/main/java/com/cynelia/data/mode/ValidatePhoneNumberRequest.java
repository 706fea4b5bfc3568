package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Sends "validatePhoneNumber" with the number alone. No SessionId is added here.
 */
public final class ValidatePhoneNumberRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "validatePhoneNumber";
  private static final String PHONE_NUMBER_KEY = "PhoneNumber";
  public String phoneNumber;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    String str = null;
    JSONObject localJSONObject = this.requestBuilder.toJson();
    if (localJSONObject != null)
    {
      try
      {
        localJSONObject.put("Cmd", "validatePhoneNumber");
        // A null number drops the PhoneNumber key entirely. A null header or a JSONException
        // returns null.
        localJSONObject.put("PhoneNumber", this.phoneNumber);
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
    return new ValidatePhoneNumberResponse();
  }

  private String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public final void setPhoneNumber(String paramString)
  {
    this.phoneNumber = paramString;
  }
}
