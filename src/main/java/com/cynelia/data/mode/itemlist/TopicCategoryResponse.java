/*
 * Parses topic and category lists. The main list goes through the base parser. parseExtra also
 * reads a LocalEnough flag and an optional MoreSuggestion block that holds a suggested category, a
 * special and a second item list.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题分类应答对象
 * 
 */
public final class TopicCategoryResponse extends ItemListResponse {

	/**
	 * 推荐的产品列表
	 */
	public List items = null;
	/**
	 * 推荐的分类
	 */
	public  String category = null;
	/**
	 * 推荐的special
	 */
	public  String special = null;
	
	private static final String localEnoughKey = "LocalEnough";
	
	/**
	 * 是否附近有相应的条目
	 */
	public boolean localEnough = false;

	/**
	 * 验证产品列表 返回产品实例
	 * 
	 * @param jsonObject
	 *            http应答对象
	 * @return 返回响应对应的产品实例,如果该响应不对应任何响应,则返回空
	 */
	@Override
	protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
		return ItemBrief.getItemBrief4TopicAndCategoryList(jsonObject);
	}
	@Override
	protected final void parseExtra(JSONObject data) {
		if(data == null)return;
		// False when the key is absent.
		localEnough = data.optBoolean(localEnoughKey, false);
		
		JSONObject jsonObj = data.optJSONObject("MoreSuggestion");
		// Without MoreSuggestion, category, special and the suggestion list all stay null.
		if(jsonObj == null)return;
		// The null fallback makes an absent key give null instead of an empty string.
		category = jsonObj.optString("Category", null);
		special = jsonObj.optString("Special", null);
		JSONArray jsonArr = jsonObj.optJSONArray("Items");
		// The array is checked here and again inside parseSuggestionItems, which fetches it again
		// from the same object.
		if(jsonArr != null && jsonArr.length() > 0){
			parseSuggestionItems(jsonObj);
		}
	}
	
	private void parseSuggestionItems(JSONObject jsonObj){
		JSONArray jsonArr = jsonObj.optJSONArray("Items");
		if(jsonArr == null || jsonArr.length() <= 0)return;
		int length = jsonArr.length();
		// Entries that fail to parse or map to null are skipped, as in the base list parser.
		items = new ArrayList(length);
		for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObejct = jsonArr.getJSONObject(i);
                ItemBrief item = ItemBrief.getItemBrief4TopicAndCategoryList(jsonObejct);
                if (item != null) {
	                items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}


	/**
	 * @return 获取推荐的产品列表
	 */
	public final List getSuggestionItems() {
		// Returns this class's own items field, the suggestion list, which is separate from the
		// main list returned by the inherited getItems.
		return items;
	}
	/**
	 * @return 获取推荐的分类
	 */
	public final String getCategory() {
		return category;
	}
	/**
	 * @return 获取推荐的special
	 */
	public final String getSpecial() {
		return special;
	}

	/**
	 * @return 获取附近是否有相应的条目
	 */
	public final boolean getLocalEnough() {
		return localEnough;
	}

}
