package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the count and the optional item detail read from the reply's "Data" object.
 */
public final class TbdItemsResponse extends BaseResponse
{
  private static final String COUNT_KEY = "Count";
  private static final String ITEM_DETAIL_KEY = "ItemDetail";
  public ItemDetail itemDetail;
  public int count = 0;

  @Override
  public final void parseResponse(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        // Data is required. Without it the exception is logged, count stays 0 and itemDetail stays
        // null.
        JSONObject localJSONObject = paramJSONObject.getJSONObject("Data");
        this.count = localJSONObject.optInt("Count", 0);
        JSONObject localJSONObject1 = localJSONObject.optJSONObject("ItemDetail");
        // itemDetail stays null when ItemDetail is absent or is not a JSON object.
        if (localJSONObject1 != null)
          this.itemDetail = ItemDetail.getItemDetail(localJSONObject1);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  public final int getCount()
  {
    return this.count;
  }

  private void setCount(int paramInt)
  {
    this.count = paramInt;
  }

  public final ItemDetail getItemDetail()
  {
    return this.itemDetail;
  }

  private void setItemDetail(ItemDetail paramItemDetail)
  {
    this.itemDetail = paramItemDetail;
  }
}
