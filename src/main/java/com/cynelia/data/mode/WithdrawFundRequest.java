package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Requests a withdrawal under "withdrawFund". The amount is sent with a verification code and
 * phone number, and the reply reports an amount back.
 */
public final class WithdrawFundRequest extends BaseRequest
{
  public String sessionId;
  public String verificationCode;
  public String phoneNumber;
  private final String COMMAND_NAME = "withdrawFund";
  private final String AMOUNT_KEY = "Amount";
  private final String VERIFICATION_CODE_KEY = "VerificationCode";
  private final String PHONE_NUMBER_KEY = "PhoneNumber";
  public double amount = 0.0D;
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
        localJSONObject.put("Cmd", "withdrawFund");
        localJSONObject.put("SessionId", this.sessionId);
        // The amount is sent as a JSON number, 0.0 if setAmount was never called. NaN or infinity
        // raises JSONException, so the request becomes null.
        localJSONObject.put("Amount", this.amount);
        localJSONObject.put("VerificationCode", this.verificationCode);
        localJSONObject.put("PhoneNumber", this.phoneNumber);
        // Returned only after all five keys are written. A null code or number omits that key
        // rather than failing.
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
    return new WithdrawFundResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  private double getAmount()
  {
    return this.amount;
  }

  public final void setAmount(double paramDouble)
  {
    this.amount = paramDouble;
  }

  private String getVerificationCode()
  {
    return this.verificationCode;
  }

  public final void setVerificationCode(String paramString)
  {
    this.verificationCode = paramString;
  }

  public final void setPhoneNumber(String paramString)
  {
    this.phoneNumber = paramString;
  }
}
