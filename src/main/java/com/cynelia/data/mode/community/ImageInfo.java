/*
 * Image entry that adds a required image id to the small and large URLs held by ImageUrl.
 * newInstance returns it typed as ImageUrl, while newInstance_2 returns the ImageInfo type.
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo extends ImageUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String KEY_IMAGE_ID = "ImageId";
	
	private String imageId;
	
    public static ImageUrl newInstance(){
        return newInstance_2();
    }
    public static ImageInfo newInstance_2(){
        return new ImageInfo();
    }
	@Override
	public ImageInfo decodeJson(JSONObject json) throws JSONException {
		
		// The id is read before the parent's URLs, so a missing "ImageId" throws before any URL is
		// set.
		imageId = json.getString(KEY_IMAGE_ID);
		super.decodeJson(json);
		return this;
	}
	
	public String getImageId() {
		return imageId;
	}
	

}
