/*
 * Requests topic data by writing Cmd getTopicData and the topic into the parameter object;
 * TopicDataResponse parses the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicDataRequest extends CommunityRequest {
	private final String commandName = "getTopicData";
	
	private final String keyTopic = "topic";
	
	public String topic;

    /**
     * Unlike the other community requests here, the command name goes into the parameters under
     * Cmd, and this class does not override getItemId.
     */
    @Override
	protected void fillParams(JSONObject jsonObject) throws JSONException {
		jsonObject.put("Cmd", commandName);

		jsonObject.put(keyTopic, topic);
	}

	@Override
	protected BaseResponse createResponse() {
		return new TopicDataResponse();
	}
	
	public void setTopic(String topic) {
		this.topic = topic;
	}

}
