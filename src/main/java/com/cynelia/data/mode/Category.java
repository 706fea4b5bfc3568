/*
 * Category model built from JSON. fromJson requires the name and icon keys and collects the
 * optional tag names in order. resolveIcon then decides whether the icon is fetched from a server
 * or mapped to a bundled resource through CategoryIconMap.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.category.CategoryIconMap;

public final class Category{
	
	private static final String HTTP_PREFIX = "http";
	private final static String KEY_TAGS = "Tags";
	private final static String KEY_CAT_NAME = "CatName";
	private final static String KEY_CAT_ICON = "CatIcon";
	
	public String name;
	public String iconUrl;
	public IconType iconType;
	public int iconResId;
	public List tags = new ArrayList();
	
	public static Category fromJson(JSONObject data) throws JSONException {
		
		Category cat =  new Category();
		cat.name = data.getString(KEY_CAT_NAME);
		cat.iconUrl = data.getString(KEY_CAT_ICON);
		// A missing "Tags" array leaves tags as an empty list rather than null.
		JSONArray tagArray = data.optJSONArray(KEY_TAGS);
		if(tagArray != null){
			for(int i = 0; i < tagArray.length(); i++){
				String tagName = tagArray.getString(i);
				cat.tags.add(tagName);
			}
		}
		
		if(cat.name != null && cat.iconUrl != null){
			cat.resolveIcon();
		}else{
			cat = null;
		}
		return cat;
	}
	
	// server icons are loaded by URL, others map to a bundled resource
	public final void resolveIcon(){
		// Any icon value starting with "http" counts as a server icon, so https addresses match
		// too, and iconResId stays 0. Any other value is passed to CategoryIconMap to get a
		// resource id. This must run after iconUrl is set, because a null iconUrl would throw
		// here.
		if(iconUrl.startsWith(HTTP_PREFIX)){
			iconType = IconType.SERVER;
		}else{
			iconType = IconType.LOCAL;
			this.iconResId = CategoryIconMap.getIconResource(this.iconUrl);
		}
	}
}
