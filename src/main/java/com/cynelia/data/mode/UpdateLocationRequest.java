package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Reports the position under "updateLocation". Latitude and longitude are sent as JSON numbers.
 */
public final class UpdateLocationRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "updateLocation";
  public String sessionId;
  public double latitude;
  public double longitude;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String str = null;
    JSONObject localJSONObject = this.requestBuilder.toJson();
    if (localJSONObject != null)
    {
      try
      {
        localJSONObject.put("Cmd", "updateLocation");
        localJSONObject.put("SessionId", this.sessionId);
        // Both coordinates are always sent, as 0.0 if never set. JSONObject.put rejects NaN or
        // infinite doubles with a JSONException, and that ends in a null request.
        localJSONObject.put("LocationLatitude", this.latitude);
        localJSONObject.put("LocationLongitude", this.longitude);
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
    return new UpdateLocationResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  private double getLatitude()
  {
    return this.latitude;
  }

  public final void setLatitude(double paramDouble)
  {
    this.latitude = paramDouble;
  }

  private double getLongitude()
  {
    return this.longitude;
  }

  public final void setLongitude(double paramDouble)
  {
    this.longitude = paramDouble;
  }
}
