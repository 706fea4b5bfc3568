package com.cynelia.data;

import com.cynelia.image.WebResponseListener;

/**
 * Loads the signed-in user's data and uploads images, each through the request that carries it.
 */
public final class DataLoader {

    private DataLoader() {
    }

    /**
     * Uploads one image; the reply is an UploadImageResponse with the new image id.
     */
    public static void uploadImage(byte[] imageData, WebResponseListener listener) {
        ApiRequests.uploadBytes(imageData, listener);
    }

    /**
     * Loads the signed-in user's profile (getProfile knows no other user) and hands it to the
     * callback; a failure hands it null.
     */
    public static void loadProfile(String userId, String source, ProfileCallback callback) {
        ProfileLoader loader = new ProfileLoader();
        loader.setCallback(callback);
        loader.loadProfile();
    }

    /**
     * Loads the signed-in user's own user info (userInfo); the reply is a UserInfoResponse.
     */
    public static void loadUserDetail(WebResponseListener listener) {
        ApiRequests.submitUserStringPair(AuthSession.getUserName(), null, listener);
    }
}
