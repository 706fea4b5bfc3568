/*
 * Parses the TBDItems reply from its Data object into a count and, when present, an ItemDetail
 * built by ItemDetail.getItemDetail.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class TbdItemsResponse extends BaseResponse
{
  private static final String COUNT_KEY = "Count";
  private static final String ITEM_DETAIL_KEY = "ItemDetail";
  public ItemDetail itemDetail;
  public int count = 0;

  @Override
  public final void parseResponse(JSONObject json)
  {
    if (json != null)
    {
      try
      {
        // Data is required. If it is missing, getJSONObject throws, the exception is printed,
        // count stays 0 and itemDetail stays null.
        JSONObject data = json.getJSONObject("Data");
        this.count = data.optInt("Count", 0);
        // An absent ItemDetail leaves the field null, while count is still read with a default of
        // 0.
        JSONObject itemDetailJson = data.optJSONObject("ItemDetail");
        if (itemDetailJson != null)
          this.itemDetail = ItemDetail.getItemDetail(itemDetailJson);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  public final int getCount()
  {
    return this.count;
  }

  private void setCount(int value)
  {
    this.count = value;
  }

  public final ItemDetail getItemDetail()
  {
    return this.itemDetail;
  }

  private void setItemDetail(ItemDetail value)
  {
    this.itemDetail = value;
  }
}
