/*
 * Builds the withdrawFund command body by adding the session id, the amount as a JSON number, a
 * verification code and a phone number to the header's base object. WithdrawFundResponse reads an
 * Amount from the reply's Data.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class WithdrawFundRequest extends BaseRequest
{
  public String sessionId;
  public String verificationCode;
  public String phoneNumber;
  private final String COMMAND_NAME = "withdrawFund";
  private final String AMOUNT_KEY = "Amount";
  private final String VERIFICATION_CODE_KEY = "VerificationCode";
  private final String PHONE_NUMBER_KEY = "PhoneNumber";
  /**
   * Defaults to 0.0, so a request whose amount was never set sends an Amount of 0.
   */
  public double amount = 0.0D;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    if (json != null)
    {
      try
      {
        json.put("Cmd", "withdrawFund");
        json.put("SessionId", this.sessionId);
        // A NaN or infinite amount makes this put throw. The exception is printed and the whole
        // method returns null, just as when the base object is null.
        json.put("Amount", this.amount);
        json.put("VerificationCode", this.verificationCode);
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
    return new WithdrawFundResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  private double getAmount()
  {
    return this.amount;
  }

  public final void setAmount(double value)
  {
    this.amount = value;
  }

  private String getVerificationCode()
  {
    return this.verificationCode;
  }

  public final void setVerificationCode(String value)
  {
    this.verificationCode = value;
  }

  public final void setPhoneNumber(String value)
  {
    this.phoneNumber = value;
  }
}
