/*
 * Handles the reply to an avatar upload for the account-editing fragment. A successful reply that
 * carries a large avatar URL is stored on the fragment and displayed, and other replies end in a
 * short toast. Nothing happens once the fragment is destroyed.
 */
package com.cynelia.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 *
 *         上传头像的请求返回处理
 */
final class EditAccountInfoAvatarUploadHandler implements WebResponseListener {
    final EditAccountInfoFragment fragment;

    EditAccountInfoAvatarUploadHandler(final EditAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        // The destroyed flag is checked first, so a late reply never touches a fragment that has
        // already been torn down.
        if (!this.fragment.destroyed) {
            if (response != null && response.succeeded) {
                // The cast assumes a successful reply to this request is a GetProfileResponse; any
                // other subtype would throw ClassCastException here.
                final GetProfileResponse res = (GetProfileResponse) response;
                final Profile profile = res.profile;

                if (profile != null && profile.bigAvatar != null) {
                    // The URL is kept on the fragment's avatarUrl as well as being passed to
                    // updateAvatar for display.
                    this.fragment.avatarUrl = profile.bigAvatar;
                    this.fragment.updateAvatar(profile.bigAvatar);
                } else {
                    CommonUtils.showShortToast(this.fragment.getActivity(), "头像已成功上传");
                }
            } else {
                CommonUtils.showShortToast(this.fragment.getActivity(), "头像已成功上传");
            }
        }
    }
}
