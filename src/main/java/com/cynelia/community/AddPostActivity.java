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

/**
 * Post composer. Images that have data but no id are uploaded first, then the post is sent with
 * the collected ids and the last known location.
 */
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
    private String zoneId;
    private String titleText;
    private String contentText;
    private boolean freeItemPost;
    List<ImageData> picDataList = new ArrayList(4);

    public static void start(String paramString, boolean paramBoolean, int paramInt, Activity paramActivity)
    {
        Intent localIntent = new Intent(paramActivity, AddPostActivity.class);
        localIntent.putExtra("xjy_zone_id", paramString);
        localIntent.putExtra("xjy_free_item_post", paramBoolean);
        paramActivity.startActivityForResult(localIntent, paramInt);
    }

    private static void startFromFragment(String paramString, boolean paramBoolean, int paramInt, Fragment paramFragment)
    {
        Intent localIntent = new Intent(paramFragment.getActivity(), AddPostActivity.class);
        localIntent.putExtra("xjy_zone_id", paramString);
        localIntent.putExtra("xjy_free_item_post", paramBoolean);
        paramFragment.startActivityForResult(localIntent, paramInt);
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        Intent localIntent = getIntent();
        this.zoneId = localIntent.getStringExtra("xjy_zone_id");
        // The flag defaults to false and selects the content hint, the title and the request's
        // freeItem field.
        this.freeItemPost = localIntent.getBooleanExtra("xjy_free_item_post", false);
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
        // The grid must exist before openPopup, which pushes bitmapList into it.
        this.imageGridView = new ImageGridController(this, findViewById(R.id.thumbnailGridView));
        this.imageGridView.setListener(new AddPostListener(this));
        openPopup();
        // publishPost sends nothing if LocationHelper.getLastLocation returns null.
        LocationHelper.ensureRecentLocation();
    }

    private void registerReturnHomeReceiver()
    {
        Intent localIntent = getIntent();
        this.zoneId = localIntent.getStringExtra("xjy_zone_id");
        this.freeItemPost = localIntent.getBooleanExtra("xjy_free_item_post", false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Bitmaps still referenced by the picker's static list are not recycled here.
        clearSelectedBitmaps();
    }

    private void ensurePopup()
    {
        this.imageGridView = new ImageGridController(this, findViewById(R.id.thumbnailGridView));
        AddPostListener localAddPostListener = new AddPostListener(this);
        this.imageGridView.setListener(localAddPostListener);
    }

    void removeImage(int paramInt)
    {
        this.picDataList.remove(paramInt);
        Bitmap localBitmap = (Bitmap)this.bitmapList.remove(paramInt);
        // The bitmap is recycled right away, so openPopup refreshes the grid so it no longer shows
        // it.
        localBitmap.recycle();
        openPopup();
    }

    final void openPopup()
    {
        this.imageGridView.setImages(this.bitmapList);
    }

    @Override
    protected final void reload()
    {
        this.titleText = this.titleEdit.getText().toString().trim();
        this.contentText = this.contentEdit.getText().toString().trim();
        if ((this.titleText.length() == 0) && (this.contentText.length() == 0))
        {
            CommonUtils.showShortToast(this, "请输入标题和内容~");
        }
        else if (hasImages())
        {
            int i = this.picDataList.size();
            uploadImages(this.picDataList, 0, i);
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

    void pickImages()
    {
        // The picker works on shared static lists, so the current selection is copied into them
        // before it opens. With no selection, the picker state is reset.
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
        Intent localIntent = new Intent(this, TakeMutiPictureForAddPostActivity.class);
        startActivityForResult(localIntent, 1);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // 1 is the picker request code, and -1 is RESULT_OK.
        if (paramInt1 == 1)
        {
            if (paramInt2 == -1)
            {
                // On success, the picker's lists are moved here and its static copies cleared.
                // Otherwise the selection is emptied.
                if (TakeMutiPictureForAddPostActivity.setupThumbnails())
                {
                    clearImages();
                    this.picDataList.addAll(TakeMutiPictureForAddPostActivity.editImages);
                    TakeMutiPictureForAddPostActivity.initAnimViews();
                    // This must run before addAll. Bitmaps that are also in the picker's list are
                    // skipped, so the ones about to be re-added are not recycled.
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
            else if (TakeMutiPictureForAddPostActivity.bitmapList != null)
            {
                List localList = TakeMutiPictureForAddPostActivity.bitmapList;
                int j = 0;
                int i = localList.size();
                while (j < i)
                {
                    Bitmap localBitmap = (Bitmap)localList.get(j);
                    if ((!this.bitmapList.contains(localBitmap)) && (!localBitmap.isRecycled()))
                        localBitmap.recycle();
                    j++;
                }
                TakeMutiPictureForAddPostActivity.clearBytes();
            }
        }
    }

    private void recycleUnusedBitmaps()
    {
        if (TakeMutiPictureForAddPostActivity.bitmapList != null)
        {
            int i = 0;
            int j = TakeMutiPictureForAddPostActivity.bitmapList.size();
            while (i < j)
            {
                Bitmap localBitmap = (Bitmap)TakeMutiPictureForAddPostActivity.bitmapList.get(i);
                if ((!this.bitmapList.contains(localBitmap)) && (!localBitmap.isRecycled()))
                    localBitmap.recycle();
                i++;
            }
            TakeMutiPictureForAddPostActivity.clearBytes();
        }
    }

    private void clearSelectedBitmaps()
    {
        if ((this.bitmapList != null) && (this.bitmapList.size() > 0))
        {
            Iterator localIterator = this.bitmapList.iterator();
            while (localIterator.hasNext())
            {
                Bitmap localBitmap = (Bitmap)localIterator.next();
                // A bitmap shared with the picker list is skipped so that list never holds a
                // recycled bitmap.
                if ((localBitmap != null) && (!localBitmap.isRecycled()) && (!TakeMutiPictureForAddPostActivity.bitmapList.contains(localBitmap)))
                    localBitmap.recycle();
            }
            this.bitmapList.clear();
        }
    }

    private static boolean isPickedBitmap(Bitmap paramBitmap)
    {
        return TakeMutiPictureForAddPostActivity.bitmapList.contains(paramBitmap);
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

    private void showProgress2(String paramString)
    {
        if (this.progressDialog3 == null)
            this.progressDialog3 = CommonUtils.createProgressDialog(this);
        this.progressDialog3.setMessage(paramString);
        this.progressDialog3.show();
    }

    final void hideProgress2()
    {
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
            int i = this.picDataList.size();
            uploadImages(this.picDataList, 0, i);
        }
        else
        {
            publishPost();
        }
    }

    private void uploadAllImages()
    {
        int i = this.picDataList.size();
        uploadImages(this.picDataList, 0, i);
    }

    // Uploads the first image from paramInt1 on that has data but no id yet; publishes once none is left.
    final void uploadImages(List<ImageData> paramList, int paramInt1, int paramInt2)
    {
        int i = paramInt1;
        int j = paramInt2;
        while (true)
        {
            // get(paramInt1) runs before the bound check, so callers must pass a non-empty list
            // with paramInt1 < paramInt2 <= size.
            ImageData localImageData = (ImageData)paramList.get(i);
            if ((localImageData != null) && (localImageData.imageId == null) && (localImageData.data != null))
            {
                showProgress2("正在上传图片，请稍后...");
                // Returns right after starting one upload, so uploads never overlap. Scanning
                // resumes only through a later call.
                ApiRequests.uploadImage(localImageData.data, new UploadImageCallback(this, localImageData, i, j, paramList));
                return;
            }
            if (i + 1 >= j)
                break;
            i++;
        }
        // Reached when nothing in range needs uploading. Images without data are skipped and end
        // up with no id.
        onImagesUploaded();
    }

    final void onImagesUploaded()
    {
        hideProgress2();
        publishPost();
    }

    private void publishPost()
    {
        ArrayList localArrayList = new ArrayList(4);
        if (hasImages())
        {
            Iterator localIterator = this.picDataList.iterator();
            while (localIterator.hasNext())
            {
                ImageData localImageData = (ImageData)localIterator.next();
                // Images with no id are left out rather than failing the post.
                if (localImageData.imageId != null)
                    localArrayList.add(localImageData.imageId);
            }
        }
        showProgress2("正在发送帖子正文，请稍后...");
        LocationInfo localLocationInfo = LocationHelper.getLastLocation();
        // Without a location fix no request is sent.
        if (localLocationInfo == null)
        {
            hideProgress2();
            CommonUtils.showShortToast(this, "定位失败");
        }
        else
        {
            String str1 = this.zoneId;
            String str2 = this.titleText;
            String str3 = this.contentText;
            double d1 = localLocationInfo.longitude;
            double d2 = localLocationInfo.latitude;
            boolean bool = this.freeItemPost;
            AddPostResponseCallback localAddPostResponseCallback = new AddPostResponseCallback(this);
            AddPostRequest localAddPostRequest = new AddPostRequest();
            localAddPostRequest.zoneId = str1;
            localAddPostRequest.title = str2;
            localAddPostRequest.content = str3;
            localAddPostRequest.images = localArrayList;
            localAddPostRequest.latitude = d2;
            localAddPostRequest.longitude = d1;
            localAddPostRequest.freeItemPost = bool;
            localAddPostRequest.listener = localAddPostResponseCallback;
            localAddPostRequest.send();
        }
    }

    void onPublished(BaseResponse paramBaseResponse)
    {
        AddPostResponse localAddPostResponse = (AddPostResponse)paramBaseResponse;
        if ((localAddPostResponse != null) && (localAddPostResponse.postId != null))
            PostDetailActivity.start(localAddPostResponse.postId, false, this);
        CommonUtils.showShortToast(this, "发帖成功~");
        setResult(-1);
        finish();
    }

    void showPublishError(BaseResponse paramBaseResponse)
    {
        // A non-null failure shows the server description as is. Null means no data arrived.
        if (paramBaseResponse != null)
            CommonUtils.showShortToast(this, paramBaseResponse.description);
        else
            CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
    }
}
