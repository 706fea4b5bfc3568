/*
 * Builds the item-list request for a filtered search. It adds the sale direction, an optional
 * single tag, an optional category and a stable-distance flag on top of the location fields from
 * LocationListRequest. The request is paired with a TopicCategoryResponse to parse the reply.
 * Callers fill the fields through the setters, and buildRequest then calls putExtraParams to write
 * them.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索关键请求对象
 *
 */
public final class FilteredListRequest extends LocationListRequest {
	
	/**
	 * JSON key under which the stableDistance flag is sent.
	 */
	private static final String stableDistanceKey = "StableDistance";
	
	/**
	 * 分类
	 */
	public String category = null;
	/**
	 * 话题
	 */
	public String tag = null;
	/**
	 * 求购还是出售:true 出售
	 */
	public boolean forSale = true;
	/**
	 * 是否稳定范围内或者附近或者最接近的
	 */
	public boolean stableDistance = true;

    /**
     * 处理搜索请求参数
     */
	@Override
	protected final void putExtraParams(JSONObject json) throws JSONException {
		// Runs first so the location and distance keys land in the same JSON object; leaving it
		// out would drop them from the search.
		super.putExtraParams(json);
		json.put("ForSale", forSale);
		if(tag != null){
			// The server reads Tags as an array, so the single tag is wrapped in a one-element
			// list, e.g. tag "a" becomes ["a"].
			ArrayList<String> al = new ArrayList<String>(1);
			al.add(tag);
			JSONArray jsonArr = new JSONArray(al);
			json.put("Tags", jsonArr);
		}
		if (category != null){
			json.put("Category", category);
		}
		// Always written, unlike tag and category, and true unless setStableDistance changed it.
		json.put(stableDistanceKey, stableDistance);
	}
	/**
	 * @return 话题分类应答对象
	 */
	@Override
	protected final BaseResponse createResponse() {
		return new TopicCategoryResponse();
	}
	/**
	 * 设置是否出售
	 * @param forSale 是否出售
	 */
	public final void setForSale(boolean forSale) {
		this.forSale = forSale;
	}
	/**
	 * 设置话题
	 * @param tag 话题
	 */
	public final void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * 设置分类
	 * @param category 
	 */
	public final void setCategory(String category) {
		this.category = category;
	}
	/**
	 * 设置是否稳定范围内或者附近或者最接近的
	 * @param stableDistance
	 */
	public final void setStableDistance(boolean stableDistance) {
        this.stableDistance = stableDistance;
    }
}
