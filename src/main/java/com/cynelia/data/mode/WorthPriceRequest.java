/*
 * Overrides the community request hooks. fillParams writes the Worth flag and the item id into the
 * object it receives, and createResponse returns a WorthPriceResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

/**
 * Sends "worthPrice" for one item. The command name is supplied through getItemId.
 */
public final class WorthPriceRequest extends CommunityRequest
{
  public String itemId;
  private final String action = "worthPrice";
  private final String worthKey = "Worth";
  private final String itemIdKey = "ItemId";
  /**
   * Sent as a JSON boolean. Left unset it is false, so a request without setWorth(true) reports
   * Worth as false.
   */
  public boolean worth = false;

  @Override
  protected final String getItemId()
  {
    return "worthPrice";
  }

  @Override
  protected final void fillParams(JSONObject json)
    throws JSONException
  {
    json.put("Worth", this.worth);
    json.put("ItemId", this.itemId);
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new WorthPriceResponse();
  }

  public final void setWorth(boolean value)
  {
    this.worth = value;
  }

  public final void setItemId(String value)
  {
    this.itemId = value;
  }
}
