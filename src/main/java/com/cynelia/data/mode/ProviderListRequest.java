/*
 * Requests one page of providers in a category under getProviderList. fillParams writes the
 * category id under the key id, the paging window set by the PageEventListener callbacks, and the
 * coordinates. ProviderListResponse parses the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.data.PageEventListener;
import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderListRequest extends CommunityRequest implements
		PageEventListener {
	private final String commandName = "getProviderList";

    private final String keyCategoryId = "id";
    
    private int from;
    
    private int limit;
    
    public String categoryId;
    
    /**
     * fillParams puts longitude and latitude on every call without a check, so the -999 defaults
     * are written as they are when the setters are not called.
     */
    public double longitude = -999;
    public double latitude = -999;
    
    @Override
    protected String getItemId() {
        return commandName;
    }

	@Override
	protected void fillParams(JSONObject jsonObject) throws JSONException {
		jsonObject.put(keyCategoryId, categoryId);
		
		// from and limit are 0 until onRangeRemoved and onRangeInserted set them.
		jsonObject.put("from", from);
        jsonObject.put("limit", limit);
        
        jsonObject.put("longitude", longitude);
        jsonObject.put("latitude", latitude);
	}

	@Override
	protected BaseResponse createResponse() {
		return new ProviderListResponse();
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * onRangeRemoved receives the start offset and onRangeInserted receives the page size.
	 */
	@Override
    public void onRangeRemoved(int from) {
        this.from = from;
    }

    @Override
    public void onRangeInserted(int limit) {
        this.limit = limit;
    }

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
