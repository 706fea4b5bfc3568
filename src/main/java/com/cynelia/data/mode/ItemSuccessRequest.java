package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

/**
 * Sends "itemSuccess" with only the item id. The command name is supplied through getItemId,
 * rather than written in fillParams.
 */
public final class ItemSuccessRequest extends CommunityRequest
{
  public String itemId;
  private final String action = "itemSuccess";

  @Override
  protected final String getItemId()
  {
    return "itemSuccess";
  }

  @Override
  protected final void fillParams(JSONObject json)
    throws JSONException
  {
    json.put("ItemId", this.itemId);
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ItemSuccessResponse();
  }

  public final void setItemId(String value)
  {
    this.itemId = value;
  }
}
