/*
 * Lets a user edit an existing community post: it reads the post from the launching intent, strips
 * leading "[免费]" tags from the title, and fills the title, content and image grid. Old images
 * become ImageData entries carrying their server id and large URL, while their small URLs are
 * loaded one by one as grid thumbnails. The picker activity's static lists pass images in both
 * directions, and imageItems and thumbnails are kept as parallel lists. Saving uploads any new
 * image data first, one item at a time through callbacks, then sends one EditPostRequest with the
 * ids of all images.
 */
package com.cynelia.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.camera.ImageData;
import com.cynelia.camera.TakeMutiPictureForEditPostActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.EditPostRequest;
import com.cynelia.data.mode.community.ImageInfo;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.image.WidgetImageLoader;
import com.cynelia.image.WidgetLoadThread;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.StringUnescaper;
import com.cynelia.widget.CountingBitmapDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditPostActivity extends XJYActivity {

	/**
	 * Title and content inputs; they are read again, trimmed, on every save attempt.
	 */
	private EditText titleEdit;
	private EditText contentEdit;
	private DrawableImageGridController imageGrid;
	private PostDetail post;
	private WidgetImageLoader imageLoader;
	/**
	 * Small thumbnail URLs, in the same order as the first entries of imageItems; loadSmallImage
	 * walks them by index.
	 */
	private List smallImageUrls;

	private final String TAG = "EditPostActivity";

	/**
	 * Puts the post into the "xjy_post_detail" extra and starts for a result; finishEdit answers
	 * with RESULT_OK on success.
	 */
	public static void start2(PostDetail post, Activity from, int requestCode) {
		Intent t = new Intent(from, EditPostActivity.class);
		t.putExtra("xjy_post_detail", post);
		from.startActivityForResult(t, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.post = (PostDetail) getIntent().getSerializableExtra(
				"xjy_post_detail");
		// drop any leading "[免费]" tags from the title
		String title = post.getTitle();
		String stripped;
		if (title == null) {
			stripped = null;
		} else {
			int prefixLen = freePrefix.length();
			stripped = title.trim();
			// Only titles of at least prefix length + 1 are unescaped and stripped; with the
			// 4-char prefix, "  [免费][免费]Hi " trims to 10 chars, becomes "[免费]Hi" and then "Hi". A
			// bare "[免费]" is left as it is.
			if (stripped.length() >= prefixLen + 1) {
				stripped = StringUnescaper.unescape(stripped);
				while (stripped.startsWith(freePrefix)) {
					stripped = stripped.substring(prefixLen).trim();
					// Stops once what remains is too short to hold the prefix plus one more
					// character.
					if (stripped.length() < prefixLen + 1) {
						break;
					}
				}
			}
		}
		post.setTitle(stripped);
		setContentView(R.layout.activity_edit_post);
		titleEdit = (EditText) findViewById(R.id.add_post_title);
		titleEdit.setText(post.getTitle());
		contentEdit = (EditText) findViewById(R.id.add_post_content);
		contentEdit.setText(post.getContent());

		bindBackButton();
		setTitle(editTitle);
		setActionText(saveText);

		imageGrid = new DrawableImageGridController(this,
				findViewById(R.id.post_image_grid));
		imageGrid.setListener(new EditPostListener(this));

		int count = getImageCount();

		this.imageGrid.notifyRemoved(count);
		count = getImageCount();
		// Existing images get their server id here, so uploadImages skips any whose id is non-null
		// and publishPost sends that id again.
		if (count > 0) {
			this.smallImageUrls = new ArrayList(count);
			List<ImageInfo> oldImages = this.post.getImages();
			for (int i = 0; i < count; i++) {
				ImageInfo info = (ImageInfo) oldImages.get(i);
				ImageData data = new ImageData();
				data.imageId = info.getImageId();
				data.url = info.getLargeUrl();
				imageItems.add(data);
				smallImageUrls.add(info.getSmallUrl());
			}
		}
		// Thumbnail loading starts at index 0, and each callback goes on to the next index.
		if (smallImageUrls != null && smallImageUrls.size() != 0) {
			imageLoader = new WidgetImageLoader(getApplicationContext());
			loadSmallImage(0, smallImageUrls.size());
		}
	}

	/**
	 * Re-reads the post from the intent and applies the same title stripping as onCreate,
	 * replacing the post field.
	 */
	private void registerReturnHomeReceiver() {
		post = (PostDetail) getIntent().getSerializableExtra("xjy_post_detail");
		// drop any leading "[免费]" tags from the title
		String title = post.getTitle();
		String stripped;
		if (title == null) {
			stripped = null;
		} else {
			int prefixLen = freePrefix.length();
			stripped = title.trim();
			if (stripped.length() >= prefixLen + 1) {
				stripped = StringUnescaper.unescape(stripped);
				while (stripped.startsWith(freePrefix)) {
					stripped = stripped.substring(prefixLen).trim();
					if (stripped.length() < prefixLen + 1) {
						break;
					}
				}
			}
		}
		post.setTitle(stripped);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets go of the cache references held by the grid thumbnails when the screen is
		// destroyed.
		clearThumbnails();
	}

	private void ensurePopup() {
		this.imageGrid = new DrawableImageGridController(this,
				findViewById(R.id.post_image_grid));
		this.imageGrid.setListener(new EditPostListener(this));
	}

	void removeImage(int position) {
		// Ignored while thumbnails are still loading, so items and thumbnails keep matching
		// positions; both lists drop the same index.
		if (!this.loadingImages) {
			this.imageItems.remove(position);
			CountingBitmapDrawable drawInfo = (CountingBitmapDrawable) this.thumbnails
					.remove(position);
			drawInfo.updateCacheRef(false);
			notifyGridChanged();
		}
	}

	private void isMenuShowing() {
		int count = getImageCount();
		this.imageGrid.notifyRemoved(count);
	}

	final void notifyGridChanged() {
		this.imageGrid.setDrawables(this.thumbnails);
	}

	/**
	 * Counts the images of the original post, not imageItems, and gives 0 when the post has no
	 * image list.
	 */
	private int getImageCount() {
		List<ImageInfo> images = this.post.getImages();
		int oldSize = images == null ? 0 : images.size();
		return oldSize;
	}

	/**
	 * Trimmed input kept in fields because publishPost reads them later, possibly after
	 * asynchronous uploads have finished.
	 */
	private String titleText;
	private String contentText;

	@Override
	protected final void reload() {
		titleText = titleEdit.getText().toString().trim();
		contentText = contentEdit.getText().toString().trim();
		// Nothing is sent only when both fields are empty; a title alone or content alone is
		// enough.
		if (titleText.length() == 0 && contentText.length() == 0) {
			CommonUtils.showShortToast(this, "请输入标题和内容~");
		} else if (hasImages()) {
			startUpload();
		} else {
			publishPost();
		}
	}

	final boolean hasImages() {
		return imageItems.size() > 0;
	}

	private final int maxImages = 4;
	private final int pickRequestCode = 1;
	/**
	 * Parallel lists, each with room for four: ImageData to submit and the drawables shown for
	 * them in the grid.
	 */
	List imageItems = new ArrayList(this.maxImages);
	List thumbnails = new ArrayList(this.maxImages);
	/**
	 * True while loadSmallImage still has thumbnails to load; it blocks removeImage.
	 */
	boolean loadingImages = false;

	void openImagePicker() {
		// Hands the current images to the picker through its static lists so they show up as
		// already chosen.
		if (hasImages()) {
			TakeMutiPictureForEditPostActivity.editImages.clear();
			TakeMutiPictureForEditPostActivity.editImages
					.addAll(this.imageItems);
			TakeMutiPictureForEditPostActivity.bitmapList.clear();
		} else {
			TakeMutiPictureForEditPostActivity.editImages.clear();
			TakeMutiPictureForEditPostActivity.byteDataList.clear();
			TakeMutiPictureForEditPostActivity.ensurePopup();
		}
		Intent picker = new Intent(this, TakeMutiPictureForEditPostActivity.class);
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(picker, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a true setupThumbnails replaces both lists with the picker's
		// images and bitmaps, and false empties both.
		if ((requestCode == 1) && (resultCode == -1)) {
			if (TakeMutiPictureForEditPostActivity.setupThumbnails()) {
				clearImageItems();
				this.imageItems.addAll(TakeMutiPictureForEditPostActivity.editImages);
				TakeMutiPictureForEditPostActivity.initAnimViews();
				clearThumbnails();
				Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
						.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						// The picker's byte buffers are cleared only after every bitmap has been
						// wrapped.
						TakeMutiPictureForEditPostActivity.clearBytes();
						break;
					}
					Bitmap bitmap = (Bitmap) iterator.next();
					this.thumbnails.add(new CountingBitmapDrawable(
							getResources(), bitmap));
				}
			} else {
				clearImageItems();
				clearThumbnails();
			}
			notifyGridChanged();
		} else if ((requestCode == 1) && (resultCode != -1)) {
			if (TakeMutiPictureForEditPostActivity.bitmapList != null) {
				Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
						.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						TakeMutiPictureForEditPostActivity.clearBytes();
						break;
					}
					Bitmap bitmap = (Bitmap) iterator.next();
					if (!bitmap.isRecycled())
						bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Same recycling as the cancel branch of onActivityResult, as a static helper.
	 */
	private static void recycleBitmaps() {
		if (TakeMutiPictureForEditPostActivity.bitmapList != null) {
			Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
					.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					TakeMutiPictureForEditPostActivity.clearBytes();
					return;
				}
				Bitmap bitmap = (Bitmap) iterator.next();
				if (!bitmap.isRecycled())
					bitmap.recycle();
			}
		}
	}

	private void clearThumbnails() {
		if ((this.thumbnails != null) && (this.thumbnails.size() > 0)) {
			Iterator iterator = this.thumbnails.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					this.thumbnails.clear();
					break;
				}
				CountingBitmapDrawable drawable = (CountingBitmapDrawable) iterator
						.next();
				// Each drawable gets updateCacheRef(true) and then updateCacheRef(false) before
				// the list is emptied.
				drawable.updateCacheRef(true);
				drawable.updateCacheRef(false);
			}
		}
	}

	private void clearImageItems() {
		this.imageItems.clear();
	}

	private void loadImagesFromPicker() {
		clearImageItems();
		this.imageItems.addAll(TakeMutiPictureForEditPostActivity.editImages);
		TakeMutiPictureForEditPostActivity.initAnimViews();
	}

	private void loadThumbnailsFromPicker() {
		clearThumbnails();
		Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
				.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				TakeMutiPictureForEditPostActivity.clearBytes();
				break;
			}
			Bitmap bitmap = (Bitmap) iterator.next();
			this.thumbnails.add(new CountingBitmapDrawable(getResources(),
					bitmap));
		}
	}

	/**
	 * Appends the picker bitmaps to the current thumbnails without clearing first and without
	 * clearing the picker's bytes.
	 */
	private void addThumbnails() {
		Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
				.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			Bitmap bitmap = (Bitmap) iterator.next();
			this.thumbnails.add(new CountingBitmapDrawable(getResources(),
					bitmap));
		}
	}

	/**
	 * Same steps as the successful branch of onActivityResult.
	 */
	private void handlePickerResult() {
		if (TakeMutiPictureForEditPostActivity.setupThumbnails()) {
			clearImageItems();
			this.imageItems.addAll(TakeMutiPictureForEditPostActivity.editImages);
			TakeMutiPictureForEditPostActivity.initAnimViews();
			clearThumbnails();
			Iterator iterator = TakeMutiPictureForEditPostActivity.bitmapList
					.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					TakeMutiPictureForEditPostActivity.clearBytes();
					break;
				}
				Bitmap bitmap = (Bitmap) iterator.next();
				this.thumbnails.add(new CountingBitmapDrawable(getResources(),
						bitmap));
			}
		} else {
			clearImageItems();
			clearThumbnails();
		}
		notifyGridChanged();
	}

	private ProgressDialog progressDialog4;

	/**
	 * A single dialog is created lazily and reused for both the upload and the post-sending
	 * messages.
	 */
	private void showProgress3(String msg) {
		if (progressDialog4 == null) {
			progressDialog4 = CommonUtils.createProgressDialog(this);
		}
		progressDialog4.setMessage(msg);
		progressDialog4.show();
	}

	final void hideProgress3() {
		if (progressDialog4 != null) {
			progressDialog4.dismiss();
		}
	}

	/**
	 * Same checks and branching as reload.
	 */
	private void trySubmit() {
		titleText = titleEdit.getText().toString().trim();
		contentText = contentEdit.getText().toString().trim();
		if (titleText.length() == 0 && contentText.length() == 0) {
			CommonUtils.showShortToast(this, "请输入标题和内容~");
		} else if (hasImages()) {
			startUpload();
		} else {
			publishPost();
		}
	}

	private void startUpload() {
		int count = imageItems.size();
		uploadImages(imageItems, 0, count);
	}

	// uploads the first image from index on that has data but no id yet;
	// the callback resumes with the remaining ones
	void uploadImages(final List imageData, final int index,
			final int size) {
		// Needs 0 <= index < size. For example, with [item with id, new item, item with id], index
		// 0 skips on to 1, which uploads; if all items have ids, the recursion reaches the last
		// index and publishes.
		ImageData d = (ImageData) imageData.get(index);
		if (d != null && d.imageId == null && d.data != null) {
			showProgress3("正在上传图片，请稍后...");
			ApiRequests
					.uploadImage(d.data, new EditUploadCallback(this, d, index,
							size, imageData));
		} else if (index + 1 < size) {
			uploadImages(imageData, index + 1, size);
		} else {
			onUploadsFinished();
		}
	}

	/**
	 * Called once no item is left to upload; it closes the upload dialog before the post-sending
	 * dialog opens.
	 */
	final void onUploadsFinished() {
		hideProgress3();
		publishPost();
	}

	private void publishPost() {
		// Collects the ids in imageItems order; items with no id, for example a failed upload, are
		// left out of the request.
		List images = new ArrayList(4);
		if (hasImages()) {
			Iterator<ImageData> iterator = imageItems.iterator();
			while (iterator.hasNext()) {
				ImageData imageData = iterator.next();
				if (imageData.imageId != null) {
					images.add(imageData.imageId);
				}
			}
		}
		showProgress3("正在发送帖子正文，请稍后...");
		// Zone and post id come from the original post, so the edit goes to the same post.
		String zid = post.getZoneId();
		String postId = post.getPostId();
		EditPostResponseCallback callback = new EditPostResponseCallback(this);
		EditPostRequest r = new EditPostRequest();
		r.zoneId = zid;
		r.postId = postId;
		r.title = titleText;
		r.content = contentText;
		r.images = images;
		r.listener = callback;
		r.send();
	}

	void finishEdit() {
		CommonUtils.showShortToast(this, "编辑成功~");
		// -1 is RESULT_OK, which the activity that called start2 receives.
		this.setResult(-1);
		finish();
	}

	void handleResponse(BaseResponse res) {

		String desc;
		// Shows the server's description, or a fixed no-data message when there is no response at
		// all.
		if (res != null) {
			desc = res.description;
			CommonUtils.showShortToast(this, desc);
		} else {
			desc = "没有获取到数据，网络好像出问题了？";
			CommonUtils.showShortToast(this, desc);
		}
	}

	/**
	 * Builds image items and small URLs the same way onCreate does.
	 */
	private void loadImages() {
		int count = getImageCount();
		if (count > 0) {
			smallImageUrls = new ArrayList(count);
			List<ImageInfo> oldImages = post.getImages();
			for (int i = 0; i < count; i++) {
				ImageInfo info = (ImageInfo) oldImages.get(i);
				ImageData data = new ImageData();
				data.imageId = info.getImageId();
				data.url = info.getLargeUrl();
				imageItems.add(data);
				smallImageUrls.add(info.getSmallUrl());
			}
		}
	}

	private void loadImagesIfAny() {
		if (smallImageUrls != null && smallImageUrls.size() != 0) {
			imageLoader = new WidgetImageLoader(getApplicationContext());
			loadSmallImage(0, smallImageUrls.size());
		}
	}

	// loads the thumbnails one after another; the callback continues with the next index
	final void loadSmallImage(int imageIndex, int totalImages) {
		// The flag is set for every index below the total and cleared only when the index reaches
		// it; with 3 images, calls for 0, 1 and 2 load, and the call for 3 ends loading.
		if (imageIndex < totalImages) {
			loadingImages = true;
			String url = (String) smallImageUrls.get(imageIndex);
			imageLoader.callback = new EditImageCallback(this,
					imageIndex, totalImages);
			imageLoader.url = url;
			// A missing URL goes straight to the callback with null, so the chain still moves on.
			if (imageLoader.url == null) {
				if (imageLoader.callback != null) {
					imageLoader.callback.onLoaded(null);
				}
			} else if ((imageLoader.imageLoader == null)
					|| (!imageLoader.imageLoader.isCached(imageLoader.url))) {
				// When the image is not cached, or there is no inner loader, a WidgetLoadThread
				// fetches it; otherwise the memory-cache drawable is handed over at once.
				new WidgetLoadThread(imageLoader, url).start();
			} else {
				BitmapDrawable drawable = imageLoader.memoryCache.getDrawable(imageLoader.url);
				if (imageLoader.callback != null) {
					imageLoader.callback.onLoaded((CountingBitmapDrawable) drawable);
				}
			}
		} else {
			loadingImages = false;
		}
	}

	private final String editTitle = "编辑";
	private final String saveText = "保存";

	private final String freePrefix = "[免费]";
}
