package com.cynelia.data.mode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One service category. Its icon is either a server URL or a name resolved to a local drawable
 * resource.
 */
public final class ServiceCategoryItem {
	
	private static final String httpPrefix = "http";
	
	private static final String keyName = "name";
	private static final String keyIcon = "icon";
	private static final String keyId = "id";

	/**
     * the size of the resource id map
     */
	private static final int mapCapacity = 11;
    /**
     * The static map object to find the resource id for
     * server response category name icon specifier.
     */
    private static final Map iconResIdMap = new HashMap(mapCapacity);

    // insert names and drawable resource id pairs to the map
    static {
        // Keys are the icon names the server sends in "icon". A name not listed falls back to the
        // default resource in lookupIconResId.
        iconResIdMap.put("changyong", 2130837781);
        iconResIdMap.put("kuaidi", 2130837787);
        iconResIdMap.put("jiazheng", 2130837786);
        iconResIdMap.put("xiyi", 2130837790);
        iconResIdMap.put("zuche", 2130837793);
        iconResIdMap.put("qinzi", 2130837788);
        iconResIdMap.put("jiaoyu", 2130837785);
        iconResIdMap.put("yiliao", 2130837791);
        iconResIdMap.put("yundong", 2130837792);
        iconResIdMap.put("weixiu", 2130837789);
        iconResIdMap.put("chongwu", 2130837782);
        iconResIdMap.put("fangwu", 2130837784);
    }

    private String name;
    private String iconUrl;
    private int iconResId;  // if the icon is a resources
    private IconType iconType;  // specifies where the icon comes from
    private String id;
	
	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public int getIconResId() {
		return iconResId;
	}

	public IconType getIconType() {
		return iconType;
	}
    
	public String getId() {
		return id;
	}
	
	public void setId(String _id) {
		id = _id;
	}
	
	public void setName(String _name) {
		name = _name;
	}
	
	/**
	 * This does not call resolveIcon; call it after changing iconUrl or iconType and iconResId
	 * stay stale.
	 */
	public void setIconUrl(String _iconUrl) {
		iconUrl = _iconUrl;
	}
	/**
     * Create a ServiceCategoryItem object from the json instance.
     *
     * @param jsonObject the json object
     * @return the newly created ServiceCategoryItem object.
     */
    public static ServiceCategoryItem fromJson(JSONObject jsonObject) {
        ServiceCategoryItem result = null;
        if (jsonObject != null) {
            result = new ServiceCategoryItem();
            result.id = jsonObject.optString(keyId, null);
            result.name = jsonObject.optString(keyName, null);
            result.iconUrl = jsonObject.optString(keyIcon, null);
            // An item missing id, name or icon is rejected as null rather than half filled, since
            // resolveIcon needs a non-null iconUrl.
            if (result.id == null || result.name == null || result.iconUrl == null) {
                result = null;
            } else {
                result.resolveIcon();
            }
        }
        return result;
    }
    
    /**
     * The resolveIcon() method records on this object where the icon
     * comes from.
     */
    public void resolveIcon() {
        // Any value starting with "http", "https" included, counts as a server URL. iconResId then
        // stays zero, so check iconType before using it.
        if(iconUrl.startsWith(httpPrefix)) {
            iconType = IconType.SERVER;
        } else {
            iconResId = lookupIconResId(iconUrl);
            iconType = IconType.LOCAL;
        }
    }
    
    /**
     * Look up for the resource id according to the name specifier.
     *
     * @param iconName the icon name specifier.
     * @return the resource id that answers the name specifier.
     */
    private static int lookupIconResId(String iconName) {
        Integer resId = (Integer)iconResIdMap.get(iconName);
        // fall back to the default icon
        return (resId != null) ? resId.intValue() : 2130837783;
    }
    
    @Override
    public String toString() {
        return "id="+id+"+++name=" + name + "+++iconUrl=" + iconUrl + "+++iconType=" + iconType
                + "+++iconResId=" + iconResId;
    }

}
