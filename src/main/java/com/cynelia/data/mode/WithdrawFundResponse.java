/*
 * Reads Amount as a double from the reply's Data object, defaulting to 0.0 when the key is absent.
 * A missing Data object throws, is printed and leaves amount at its earlier value.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class WithdrawFundResponse extends BaseResponse
{
  private static final String AMOUNT_KEY = "Amount";
  public double amount = 0.0D;

  @Override
  public final void parseResponse(JSONObject json)
  {
    if (json != null)
    {
      try
      {
        this.amount = json.getJSONObject("Data").optDouble("Amount", 0.0D);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  public final double getAmount()
  {
    return this.amount;
  }

  private void setAmount(double value)
  {
    this.amount = value;
  }
}
