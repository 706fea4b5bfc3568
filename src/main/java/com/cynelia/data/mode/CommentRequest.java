/*
 * Supplies the parts of a comment call to the community request base. getItemId returns the fixed
 * string commentService. fillParams writes provider ID, comment ID, content and an optional
 * position into the given arguments object. createResponse returns a CommentResponse. The -999
 * default on both coordinates means no position, so setting only one of them still leaves the
 * position out.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

public final class CommentRequest extends CommunityRequest {
	private final String serviceName = "commentService";

	private final String keyProviderId = "providerId";
	private final String keyCommentId = "commentId";
	private final String keyContent = "content";

	public String providerId;
	public String commentId;
	public String content;
	public double longitude = -999;
	public double latitude = -999;

	@Override
	protected final String getItemId() {
		return serviceName;
	}

	@Override
	protected final void fillParams(JSONObject args) throws JSONException {
		// org.json's put removes the key when the value is null, so unset IDs or content are left
		// out rather than sent as null.
		args.put(keyProviderId, providerId);
		args.put(keyCommentId, commentId);
		args.put(keyContent, content);
		if (longitude != -999 && latitude != -999) {
			args.put("longitude", longitude);
			args.put("latitude", latitude);
		}
	}

	@Override
	protected final BaseResponse createResponse() {
		return new CommentResponse();
	}

	public final void setProviderId(String providerIdP) {
		this.providerId = providerIdP;
	}

	public final void setCommentId(String commentIdP) {
		this.commentId = commentIdP;
	}

	public final void setContent(String contentP) {
		this.content = contentP;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
