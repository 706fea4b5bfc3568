package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

/**
 * Sends "shareTopic" and writes Cmd itself in fillParams. The key "topic" is lowercase while
 * "Source" is capitalised, and both must stay exactly as written.
 */
public final class ShareTopicRequest extends CommunityRequest
{
  public String topic;
  public String source;
  private final String topicKey = "topic";
  private final String sourceKey = "Source";
  private final String commandName = "shareTopic";

  @Override
  protected final void fillParams(JSONObject paramJSONObject)
    throws JSONException
  {
    paramJSONObject.put("Cmd", "shareTopic");
    paramJSONObject.put("topic", this.topic);
    paramJSONObject.put("Source", this.source);
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ShareTopicResponse();
  }

  public final void setTopic(String paramString)
  {
    this.topic = paramString;
  }

  public final void setSource(String paramString)
  {
    this.source = paramString;
  }
}
