/*
 * Composes a community post from a title, a content text and optional images, then publishes it
 * with the device's last location. Images are chosen in TakeMutiPictureForAddPostActivity and
 * exchanged through that class's static lists. Submitting uploads pending images through
 * UploadImageCallback, then sends an AddPostRequest whose callback ends in onPublished or
 * showPublishError. A bitmap can sit in both this activity's list and the picker's list, so each
 * side recycles only the bitmaps the other no longer holds.
 */
package com.cynelia.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.camera.ImageData;
import com.cynelia.camera.TakeMutiPictureForAddPostActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddPostActivity extends XJYActivity
{
    private static final String FREE_ITEM_KEY = "xjy_free_item_post";
    /**
     * bitmapList and picDataList are index-aligned, and removeImage removes the same index from
     * both.
     */
    List<Bitmap> bitmapList = new ArrayList(4);
    private final String tag = "AddPostActivity";
    private final String postTitle = "发帖";
    private final String shareTitle = "我要分享";
    private final String publishLabel = "发布";
    private final int maxImages = 4;
    private final int pickRequestCode = 1;
    private ProgressDialog progressDialog3;
    private ImageGridController imageGridView;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Passed through unchanged as the request's zone id.
     */
    private String zoneId;
    /**
     * Title and content are stored at submit time and read later by publishPost, which can run
     * only after asynchronous image uploads have finished.
     */
    private String titleText;
    private String contentText;
    /**
     * Changes the content hint, the screen title and the request's freeItemPost flag.
     */
    private boolean freeItemPost;
    List<ImageData> picDataList = new ArrayList(4);

    /**
     * Uses startActivityForResult so the caller gets RESULT_OK (-1) once onPublished finishes the
     * activity.
     */
    public static void start(String targetZoneId, boolean freeItem, int requestCode, Activity activity)
    {
        Intent intent = new Intent(activity, AddPostActivity.class);
        intent.putExtra("xjy_zone_id", targetZoneId);
        intent.putExtra("xjy_free_item_post", freeItem);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startFromFragment(String targetZoneId, boolean freeItem, int requestCode, Fragment fragment)
    {
        Intent intent = new Intent(fragment.getActivity(), AddPostActivity.class);
        intent.putExtra("xjy_zone_id", targetZoneId);
        intent.putExtra("xjy_free_item_post", freeItem);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.zoneId = intent.getStringExtra("xjy_zone_id");
        this.freeItemPost = intent.getBooleanExtra("xjy_free_item_post", false);
        setContentView(R.layout.activity_add_post);
        this.titleEdit = ((EditText)findViewById(R.id.titleEdit));
        this.contentEdit = ((EditText)findViewById(R.id.contentEdit));
        if (this.freeItemPost)
            this.contentEdit.setHint(R.string.free_item_input_tips);
        bindBackButton();
        setActionText("发布");
        if (this.freeItemPost)
            setTitle("我要分享");
        else
            setTitle("发帖");
        // The grid starts empty here because bitmapList is still empty; openPopup then pushes that
        // list to it.
        this.imageGridView = new ImageGridController(this, findViewById(R.id.thumbnailGridView));
        this.imageGridView.setListener(new AddPostListener(this));
        openPopup();
        // Location is requested here, well before publishPost reads
        // LocationHelper.getLastLocation.
        LocationHelper.ensureRecentLocation();
    }

    private void registerReturnHomeReceiver()
    {
        Intent intent = getIntent();
        this.zoneId = intent.getStringExtra("xjy_zone_id");
        this.freeItemPost = intent.getBooleanExtra("xjy_free_item_post", false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Recycles this activity's bitmaps unless the picker's static list still holds them, then
        // empties the list.
        clearSelectedBitmaps();
    }

    private void ensurePopup()
    {
        this.imageGridView = new ImageGridController(this, findViewById(R.id.thumbnailGridView));
        this.imageGridView.setListener(new AddPostListener(this));
    }

    /**
     * Removes the same index from both aligned lists and recycles the bitmap. The grid is
     * refreshed afterwards so it no longer shows a recycled bitmap. An index outside the lists
     * throws IndexOutOfBoundsException before anything changes.
     */
    void removeImage(int index)
    {
        this.picDataList.remove(index);
        Bitmap bitmap = this.bitmapList.remove(index);
        bitmap.recycle();
        openPopup();
    }

    /**
     * Called after every change to bitmapList so the thumbnail grid matches it.
     */
    final void openPopup()
    {
        this.imageGridView.setImages(this.bitmapList);
    }

    @Override
    protected final void reload()
    {
        // Either a title or a content text is enough; the post is refused only when both are empty
        // after trimming, for example a title of "  " and no content.
        this.titleText = this.titleEdit.getText().toString().trim();
        this.contentText = this.contentEdit.getText().toString().trim();
        if ((this.titleText.length() == 0) && (this.contentText.length() == 0))
        {
            CommonUtils.showShortToast(this, "请输入标题和内容~");
        }
        else if (hasImages())
        {
            // With images, publishing is deferred until the upload chain reaches onImagesUploaded.
            uploadImages(this.picDataList, 0, this.picDataList.size());
        }
        else
        {
            publishPost();
        }
    }

    final boolean hasImages()
    {
        return this.picDataList.size() > 0;
    }

    /**
     * Starts the picker preloaded with the current selection, or with its lists cleared when
     * nothing is selected. Request code 1 is matched again in onActivityResult.
     */
    void pickImages()
    {
        if (hasImages())
        {
            TakeMutiPictureForAddPostActivity.editImages.clear();
            TakeMutiPictureForAddPostActivity.editImages.addAll(this.picDataList);
            TakeMutiPictureForAddPostActivity.bitmapList.clear();
            TakeMutiPictureForAddPostActivity.bitmapList.addAll(this.bitmapList);
        }
        else
        {
            TakeMutiPictureForAddPostActivity.editImages.clear();
            TakeMutiPictureForAddPostActivity.byteDataList.clear();
            TakeMutiPictureForAddPostActivity.ensurePopup();
        }
        startActivityForResult(new Intent(this, TakeMutiPictureForAddPostActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            // -1 is Activity.RESULT_OK. Any other result, such as a cancel, keeps the current
            // selection and only recycles the picker bitmaps this activity does not hold.
            if (resultCode == -1)
            {
                if (TakeMutiPictureForAddPostActivity.setupThumbnails())
                {
                    // The current images are replaced by the picker's images rather than merged
                    // with them.
                    clearImages();
                    this.picDataList.addAll(TakeMutiPictureForAddPostActivity.editImages);
                    TakeMutiPictureForAddPostActivity.initAnimViews();
                    // Runs before the picker's bitmaps are copied in and while the picker still
                    // lists them, so bitmaps that were chosen again are not recycled. Only the
                    // dropped ones are recycled.
                    clearSelectedBitmaps();
                    this.bitmapList.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
                    TakeMutiPictureForAddPostActivity.clearBytes();
                }
                else
                {
                    // When setupThumbnails returns false, both image lists are emptied.
                    clearImages();
                    clearSelectedBitmaps();
                }
                openPopup();
            }
            else if (TakeMutiPictureForAddPostActivity.bitmapList != null)
            {
                List pickedBitmaps = TakeMutiPictureForAddPostActivity.bitmapList;
                int index = 0;
                int count = pickedBitmaps.size();
                // For example, if the picker holds A, B and C and this activity holds A and B,
                // only C is recycled.
                while (index < count)
                {
                    Bitmap bitmap = (Bitmap)pickedBitmaps.get(index);
                    if ((!this.bitmapList.contains(bitmap)) && (!bitmap.isRecycled()))
                        bitmap.recycle();
                    index++;
                }
                TakeMutiPictureForAddPostActivity.clearBytes();
            }
        }
    }

    private void recycleUnusedBitmaps()
    {
        if (TakeMutiPictureForAddPostActivity.bitmapList != null)
        {
            int index = 0;
            int count = TakeMutiPictureForAddPostActivity.bitmapList.size();
            while (index < count)
            {
                Bitmap bitmap = (Bitmap)TakeMutiPictureForAddPostActivity.bitmapList.get(index);
                if ((!this.bitmapList.contains(bitmap)) && (!bitmap.isRecycled()))
                    bitmap.recycle();
                index++;
            }
            TakeMutiPictureForAddPostActivity.clearBytes();
        }
    }

    private void clearSelectedBitmaps()
    {
        if ((this.bitmapList != null) && (this.bitmapList.size() > 0))
        {
            Iterator iterator = this.bitmapList.iterator();
            while (iterator.hasNext())
            {
                Bitmap bitmap = (Bitmap)iterator.next();
                if ((bitmap != null) && (!bitmap.isRecycled()) && (!TakeMutiPictureForAddPostActivity.bitmapList.contains(bitmap)))
                    bitmap.recycle();
            }
            this.bitmapList.clear();
        }
    }

    private static boolean isPickedBitmap(Bitmap bitmap)
    {
        return TakeMutiPictureForAddPostActivity.bitmapList.contains(bitmap);
    }

    private void clearImages()
    {
        this.picDataList.clear();
    }

    private void takeImagesFromPicker()
    {
        clearImages();
        this.picDataList.addAll(TakeMutiPictureForAddPostActivity.editImages);
        TakeMutiPictureForAddPostActivity.initAnimViews();
    }

    private void takeBitmapsFromPicker()
    {
        clearSelectedBitmaps();
        this.bitmapList.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
        TakeMutiPictureForAddPostActivity.clearBytes();
    }

    private void applyPickerResult()
    {
        if (TakeMutiPictureForAddPostActivity.setupThumbnails())
        {
            clearImages();
            this.picDataList.addAll(TakeMutiPictureForAddPostActivity.editImages);
            TakeMutiPictureForAddPostActivity.initAnimViews();
            clearSelectedBitmaps();
            this.bitmapList.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
            TakeMutiPictureForAddPostActivity.clearBytes();
        }
        else
        {
            clearImages();
            clearSelectedBitmaps();
        }
        openPopup();
    }

    /**
     * One dialog is created lazily and reused for both the upload message and the publish message.
     */
    private void showProgress2(String message)
    {
        if (this.progressDialog3 == null)
            this.progressDialog3 = CommonUtils.createProgressDialog(this);
        this.progressDialog3.setMessage(message);
        this.progressDialog3.show();
    }

    final void hideProgress2()
    {
        // Does nothing if no dialog was ever created.
        if (this.progressDialog3 != null)
            this.progressDialog3.dismiss();
    }

    private void validateAndSubmit()
    {
        this.titleText = this.titleEdit.getText().toString().trim();
        this.contentText = this.contentEdit.getText().toString().trim();
        if ((this.titleText.length() == 0) && (this.contentText.length() == 0))
        {
            CommonUtils.showShortToast(this, "请输入标题和内容~");
        }
        else if (hasImages())
        {
            uploadImages(this.picDataList, 0, this.picDataList.size());
        }
        else
        {
            publishPost();
        }
    }

    private void uploadAllImages()
    {
        uploadImages(this.picDataList, 0, this.picDataList.size());
    }

    // Uploads the first image from startIndex on that has data but no id yet; publishes once none is left.
    final void uploadImages(List<ImageData> images, int startIndex, int endIndex)
    {
        int index = startIndex;
        while (true)
        {
            // get(startIndex) runs before the bound check, so callers must pass a non-empty list
            // with startIndex < endIndex <= size.
            ImageData imageData = images.get(index);
            // An image is uploaded only if it has data and no id yet. For images A (id set), B
            // (data, no id) and C with startIndex 0 and endIndex 3, A is skipped and B is uploaded
            // with index 1; the call then returns and the callback takes over.
            if ((imageData != null) && (imageData.imageId == null) && (imageData.data != null))
            {
                showProgress2("正在上传图片，请稍后...");
                ApiRequests.uploadImage(imageData.data, new UploadImageCallback(this, imageData, index, endIndex, images));
                return;
            }
            if (index + 1 >= endIndex)
                break;
            index++;
        }
        // Reached when no image in the range still needs uploading, so publishing goes ahead at
        // once.
        onImagesUploaded();
    }

    final void onImagesUploaded()
    {
        hideProgress2();
        publishPost();
    }

    private void publishPost()
    {
        ArrayList imageIds = new ArrayList(4);
        if (hasImages())
        {
            Iterator iterator = this.picDataList.iterator();
            while (iterator.hasNext())
            {
                ImageData imageData = (ImageData)iterator.next();
                // Images that never got an id are left out, so with three images of which two were
                // uploaded, the request carries two ids.
                if (imageData.imageId != null)
                    imageIds.add(imageData.imageId);
            }
        }
        showProgress2("正在发送帖子正文，请稍后...");
        LocationInfo location = LocationHelper.getLastLocation();
        // Without a location nothing is sent. The dialog is hidden and the entered text is kept so
        // the user can submit again.
        if (location == null)
        {
            hideProgress2();
            CommonUtils.showShortToast(this, "定位失败");
        }
        else
        {
            AddPostRequest request = new AddPostRequest();
            request.zoneId = this.zoneId;
            request.title = this.titleText;
            request.content = this.contentText;
            request.images = imageIds;
            request.latitude = location.latitude;
            request.longitude = location.longitude;
            request.freeItemPost = this.freeItemPost;
            request.listener = new AddPostResponseCallback(this);
            request.send();
        }
    }

    void onPublished(BaseResponse response)
    {
        AddPostResponse addPostResponse = (AddPostResponse)response;
        // The detail screen opens only if a post id came back. The success toast, RESULT_OK and
        // finish happen either way.
        if ((addPostResponse != null) && (addPostResponse.postId != null))
            PostDetailActivity.start(addPostResponse.postId, false, this);
        CommonUtils.showShortToast(this, "发帖成功~");
        setResult(-1);
        finish();
    }

    void showPublishError(BaseResponse response)
    {
        // Shows the server's description, or a network-problem message when there is no response
        // at all.
        if (response != null)
            CommonUtils.showShortToast(this, response.description);
        else
            CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
    }
}
