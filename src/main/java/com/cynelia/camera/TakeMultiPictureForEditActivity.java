/*
 * Runs the multi-picture camera screen for editing an existing set of photos. Each add, edit,
 * delete and reorder from the parent is mirrored into the static editImages list. On create it
 * starts loading the stored image at index 0, from a URL or from raw bytes, through a started
 * task. Publishing needs at least one image and network access, and the slot count allows four
 * images in editImages.
 */
package com.cynelia.camera;

import android.content.Context;
import android.os.Bundle;

import com.cynelia.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

public class TakeMultiPictureForEditActivity extends TakeMultiPictureActivity {
	public static String EXTRA_IMAGE_DATA = "xjy_image_data";
	/**
	 * Static, so the list outlives each activity instance and is shared with subclasses;
	 * initAnimViews empties it. Positions handed to the hooks below index into it directly.
	 */
	public static List editImages = new LinkedList();

	@Override
	protected final boolean shouldShowAnimViews() {
		return false;
	}

	public static void initAnimViews() {
		if(editImages != null) {
			editImages.clear();
		}
	}

	@Override
	protected final void onPhotoDeleted(int position) {
		// Out-of-range positions are ignored.
		if(editImages == null)
			return;
		if(position >= 0 && position < editImages.size()) {
			editImages.remove(position);
		}
	}

	@Override
	protected final int getRemainingSlots() {
		// For example, three stored images leave 4 - 3 = 1 slot.
		return 4 - editImages.size();
	}

	@Override
	protected final void showCountError() {
		CommonUtils.showShortToast(this, "请等待原始图片加载完毕-");
	}

	@Override
	protected final void addPhoto(byte[] data) {
		// The parent handles the photo first; a matching ImageData holding only the bytes is then
		// appended.
		super.addPhoto(data);
		ImageData im = new ImageData();
		im.data = data;
		editImages.add(im);
	}

	@Override
	protected final void onPhotoEdited(byte[] data, int position) {
		ImageData im = new ImageData();
		im.data = data;
		// List.set throws IndexOutOfBoundsException for a position outside the list.
		editImages.set(position, im);
	}

	@Override
	protected final void onPhotoSetFirst(int position) {
		// Moves the entry to the front: [A, B, C] with position 2 becomes [C, A, B].
		ImageData im = (ImageData) editImages.remove(position);
		editImages.add(0, im);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void addPhotosFromAlbum(List photos) {
		super.addPhotosFromAlbum(photos);

		if(photos != null) {
			// Each element is cast to byte[]; any other type throws ClassCastException.
			for(byte[] b : (List<byte[]>)photos) {
				ImageData im = new ImageData();
				im.data = b;
				editImages.add(im);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the parent's setup; subclasses override setupCameraSwitch to change what
		// happens here.
		setupCameraSwitch();
	}

	protected void setupCameraSwitch() {
		if(editImages.size() > 0) {
			int listSize = editImages.size();
			// Only index 0 is requested here, with the list size passed along to the callback.
			loadImageAt(0, listSize);
		}
	}
	
	void loadImageAt(int index, int listSize) {
		if(index >= editImages.size()) {
			return;
		}

		ImageData img = (ImageData) editImages.get(index);
		if(img == null) {
			return;
		}

		// A URL takes priority over stored bytes; an entry with neither loads nothing.
		if(img.url != null) {
			LoadImageThread task = new LoadImageThread(this, img.url,
					new PictureAddCallback(this, index, listSize));
			task.start();
		}
		else if(img.data != null) {
			ByteDecodeThread task = new ByteDecodeThread(img.data,
					new PictureDataAddCallback(this, img, index, listSize));
			task.start();
		}
	}

	@Override
	protected final void registerAddItemReceiver() {
	}

	@Override
	protected void onPublishClicked() {
		// Publishing needs at least one image and a network connection; otherwise a toast explains
		// which is missing.
		if(editImages.size() > 0) {
			if(!CommonUtils.isNetworkAvailable(this)) {
				CommonUtils.showNoNetworkToast((Context) this);
			}
			else {
				setResult(RESULT_OK);
				finish();
			}
		}
		else {
			CommonUtils.showShortToast(this, "给你的宝贝拍张照吧~");
		}
	}

	@Override
	protected void confirmDiscard() {
		showConfirmDialog("退出编辑，不保存编辑过的图片？", "退出", "取消");
	}
}
