/*
 * Reuses PostListResponse's parsing unchanged, giving nearby-post requests their own response
 * type.
 */
package com.cynelia.data.mode.community;

public final class NearbyPostListResponse extends PostListResponse {

	public NearbyPostListResponse() {
	}

}
