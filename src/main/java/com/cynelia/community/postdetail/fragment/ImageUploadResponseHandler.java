/*
 * Handles the reply for one image in a one-by-one upload. On success it stores the returned id in
 * that image's ImageData. Whether or not the upload succeeded, it then starts the next image or,
 * after the last one, finishes the upload. Once the fragment is stopped nothing more happens,
 * which ends the chain.
 */
package com.cynelia.community.postdetail.fragment;

import com.cynelia.camera.ImageData;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.UploadCommunityImageResponse;
import com.cynelia.image.WebResponseListener;

import java.util.List;

final class ImageUploadResponseHandler implements WebResponseListener {

  private final int index, total;

  private final ImageData imageData;

  private final List<ImageData> imageList;

  final PostDetailListFragment fragment;

  ImageUploadResponseHandler(PostDetailListFragment fragment, ImageData imageData, int index,
      int total, List<ImageData> imageList) {
    this.fragment = fragment;
    this.imageData = imageData;
    this.index = index;
    this.total = total;
    this.imageList = imageList;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!fragment.isStopped) {
      if (response != null && response.succeeded) {
        String imageId = ((UploadCommunityImageResponse) response).imageId;
        if (imageId != null) {
          imageData.imageId = imageId;
          String sb = "Upload an image succeed, the image id is:" + imageId;
        }
      }
      // With total 3, the replies for index 0 and 1 start the next upload, and the reply for index
      // 2 calls finishUpload.
      int nextNo = index + 1;
      if (nextNo < total) {
        fragment.uploadImageAt(imageList, nextNo, total);
      } else {
        fragment.finishUpload();
      }
    }
  }
}
