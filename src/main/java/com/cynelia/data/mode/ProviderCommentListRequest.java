/*
 * Requests one page of comments for a provider. getItemId supplies the providerCommentList
 * command, fillParams writes the provider id with the paging window, and createResponse returns a
 * CommentListResponse to parse the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.data.PageEventListener;
import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderCommentListRequest extends CommunityRequest implements
        PageEventListener {
    private final String commandName = "providerCommentList";

    private final String keyProviderId = "providerId";
    
    private int from;
    
    private int limit;
    
    public String providerId;

    /**
     * Returns the command name, not an item id.
     */
    @Override
    protected String getItemId() {
        return commandName;
    }

    @Override
    protected void fillParams(JSONObject jsonObject) throws JSONException {
    	jsonObject.put(keyProviderId, providerId);
    	
        jsonObject.put("from", from);
        jsonObject.put("limit", limit);
    }
    
    @Override
    protected BaseResponse createResponse() {
        return new CommentListResponse();
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * The paging callbacks store the window: onRangeRemoved sets the start offset and
     * onRangeInserted the page size. Both should run before fillParams, otherwise from and limit
     * go out as 0.
     */
    @Override
    public void onRangeRemoved(int from) {
        this.from = from;
    }

    @Override
    public void onRangeInserted(int limit) {
        this.limit = limit;
    }
}
