/*
 * Reuses the generic image upload request and changes only the command name and the response type.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageRequest;

public final class UploadCommunityImageRequest extends UploadImageRequest {

    private final String cmdName = "uploadCommunityImage";
    
    @Override
    protected final String getCommand() {
        return cmdName;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new UploadCommunityImageResponse();
    }
    
}
