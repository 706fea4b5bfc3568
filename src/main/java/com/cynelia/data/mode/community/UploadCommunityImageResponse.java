/*
 * Community image upload response; all parsing is inherited from UploadImageResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.UploadImageResponse;

public final class UploadCommunityImageResponse extends UploadImageResponse {
}
