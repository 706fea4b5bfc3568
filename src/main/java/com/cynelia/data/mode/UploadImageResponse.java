/*
 * Reads ImageId from the reply's Data object, and imageId stays null when ImageId is absent. A
 * missing Data object throws, is printed and leaves the field unchanged.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageResponse extends BaseResponse
{
  private static final String IMAGE_ID_KEY = "ImageId";
  public String imageId;

  @Override
  public final void parseResponse(JSONObject json)
  {
    if (json != null)
    {
      try
      {
        this.imageId = json.getJSONObject("Data").optString("ImageId", null);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  public final String getImageId()
  {
    return this.imageId;
  }
}
