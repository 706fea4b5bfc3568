/*
 * Reads the integer NeedMoreSaving from the top level of the reply, not from Data. It stays -1
 * when the key or the whole reply is missing.
 */
package com.cynelia.data.mode;

import org.json.JSONObject;

public final class InsuranceResponse extends BaseResponse
{
  private static final String NEED_MORE_SAVING_KEY = "NeedMoreSaving";
  private int needMoreSaving = -1;

  @Override
  public final void parseResponse(JSONObject json)
  {
    if (json != null)
      this.needMoreSaving = json.optInt("NeedMoreSaving", -1);
  }

  private int getNeedMoreSaving()
  {
    return this.needMoreSaving;
  }
}
