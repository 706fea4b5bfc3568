/*
 * Sends shareTopic as a community request whose fillParams writes the command name under Cmd
 * itself. It also writes the topic under a lowercase topic key and the share source under Source.
 * ShareTopicResponse takes the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

public final class ShareTopicRequest extends CommunityRequest
{
  public String topic;
  public String source;
  private final String topicKey = "topic";
  private final String sourceKey = "Source";
  private final String commandName = "shareTopic";

  @Override
  protected final void fillParams(JSONObject json)
    throws JSONException
  {
    json.put("Cmd", "shareTopic");
    json.put("topic", this.topic);
    json.put("Source", this.source);
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new ShareTopicResponse();
  }

  public final void setTopic(String value)
  {
    this.topic = value;
  }

  public final void setSource(String value)
  {
    this.source = value;
  }
}
