/*
 * Prepares an image upload. buildRequest writes only the command name and session id onto the
 * header's base object. The image bytes are handed over separately through the getBinaryData hook
 * of BaseUploadRequest, and createResponse stays overridable.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseUploadRequest;

public class UploadImageRequest extends BaseUploadRequest
{
  private static final String COMMAND_NAME = "uploadImage";
  public byte[] imageData;
  public String sessionId = null;
  private RequestHeader requestBuilder = new RequestHeader();

  @Override
  protected final String buildRequest()
  {
    String result = null;
    JSONObject json = this.requestBuilder.toJson();
    // A null base object or a JSONException leaves the result null.
    if (json != null)
    {
      try
      {
        // getCommand is called at build time, so a subclass override decides the Cmd value.
        json.put("Cmd", getCommand());
        json.put("SessionId", this.sessionId);
        result = json.toString();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return result;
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
    return this.imageData;
  }

  private String getSessionId()
  {
    return this.sessionId;
  }

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  public final void setImageData(byte[] value)
  {
    this.imageData = value;
  }
}
