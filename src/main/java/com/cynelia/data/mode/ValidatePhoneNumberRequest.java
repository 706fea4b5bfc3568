/*
 * Builds the validatePhoneNumber command body, which holds just the phone number beside the
 * command name on the header's base object, with no session id. ValidatePhoneNumberResponse takes
 * the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class ValidatePhoneNumberRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "validatePhoneNumber";
  private static final String PHONE_NUMBER_KEY = "PhoneNumber";
  public String phoneNumber;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    // If the base object is null or a put throws JSONException, the method returns null.
    if (json != null)
    {
      try
      {
        json.put("Cmd", "validatePhoneNumber");
        json.put("PhoneNumber", this.phoneNumber);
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
    return new ValidatePhoneNumberResponse();
  }

  private String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public final void setPhoneNumber(String value)
  {
    this.phoneNumber = value;
  }
}
