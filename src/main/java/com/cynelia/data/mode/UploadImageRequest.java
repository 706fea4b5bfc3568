package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseUploadRequest;

/**
 * The JSON part carries only the command and session. The image bytes go separately through
 * getBinaryData.
 */
public class UploadImageRequest extends BaseUploadRequest
{
  private static final String COMMAND_NAME = "uploadImage";
  public byte[] imageData;
  public String sessionId = null;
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
        // getCommand is overridable, so only the command name changes while the keys stay the
        // same.
        localJSONObject.put("Cmd", getCommand());
        localJSONObject.put("SessionId", this.sessionId);
        str = localJSONObject.toString();
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return str;
  }

  // subclasses may send the same upload under another command
  protected String getCommand()
  {
    return "uploadImage";
  }

  @Override
  protected BaseResponse createResponse()
  {
    return new UploadImageResponse();
  }

  @Override
  protected final byte[] getBinaryData()
  {
    // Returns the array passed to setImageData, which is null if none was set.
    return this.imageData;
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public final void setImageData(byte[] paramArrayOfByte)
  {
    this.imageData = paramArrayOfByte;
  }
}
