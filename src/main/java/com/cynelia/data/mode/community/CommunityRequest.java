/*
 * Template for community requests. buildRequest starts from the JSON of a SessionRequest and adds
 * the command from getItemId when it is not null. It then lets the subclass add its parameters
 * through fillParams and serializes the result.
 */
package com.cynelia.data.mode.community;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommunityRequest extends BaseRequest {

    @Override
    protected final String buildRequest() {
        try {
            JSONObject jsonObject = new SessionRequest().toJson();
            
            final String cmd = getItemId();
            
            // getItemId returns null by default, so subclasses that don't override it write the
            // command themselves inside fillParams.
            if (cmd != null) {
                jsonObject.put(CommunityKeys.KEY_CMD, cmd);
            }
            
            fillParams(jsonObject);
            
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * 填充具体请求的参数.
     */
    protected abstract void fillParams(JSONObject jsonObject) throws JSONException;
    
    /**
     * 代表具体的服务.
     */
    protected String getItemId() {
        return null;
    }
}
