/*
 * Builds the updateLocation command body on the header's base object. It carries the session id,
 * with the latitude and longitude as JSON numbers under LocationLatitude and LocationLongitude.
 * UpdateLocationResponse takes the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class UpdateLocationRequest extends BaseRequest
{
  private static final String COMMAND_NAME = "updateLocation";
  public String sessionId;
  /**
   * Both coordinates default to 0.0, so a request built before the setters are called reports 0.0,
   * 0.0.
   */
  public double latitude;
  public double longitude;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  public final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    if (json != null)
    {
      // A NaN or infinite coordinate makes JSONObject.put throw. The exception is printed and the
      // method returns null, as it also does when the base object is null.
      try
      {
        json.put("Cmd", "updateLocation");
        json.put("SessionId", this.sessionId);
        json.put("LocationLatitude", this.latitude);
        json.put("LocationLongitude", this.longitude);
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
    return new UpdateLocationResponse();
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  private double getLatitude()
  {
    return this.latitude;
  }

  public final void setLatitude(double value)
  {
    this.latitude = value;
  }

  private double getLongitude()
  {
    return this.longitude;
  }

  public final void setLongitude(double value)
  {
    this.longitude = value;
  }
}
