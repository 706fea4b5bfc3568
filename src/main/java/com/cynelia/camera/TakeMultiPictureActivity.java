/*
 * Runs a camera screen that collects up to four photos and then hands off to AddItemFirstActivity
 * for publishing. Photos are kept in two static lists, raw JPEG bytes in byteDataList and
 * thumbnails in bitmapList, which are read and changed by position, so both lists must stay the
 * same length and in the same order. The camera is opened in onResume and released in onPause.
 * Shutter captures go through pictureCallback and addPhotoStatic to a background compress thread,
 * and album picks come back through onActivityResult. A tapped thumbnail opens EditImageActivity,
 * and its result deletes, replaces or moves that photo to the front, after which refreshThumbnails
 * redraws all four slots.
 */
package com.cynelia.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.activity.additem.AddItemFirstActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.util.CommonUtils;
import com.cynelia.editimage.EditImageActivity;
import com.cynelia.gallery.AlbumListActivity;
import com.cynelia.view.CameraPreview;
import com.cynelia.widget.BaseDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TakeMultiPictureActivity extends XJYActivity implements
		OnClickListener {

	private final String TAG = TakeMultiPictureActivity.class.getSimpleName();

	/**
	 * Request codes that onActivityResult uses to tell an album pick from an editor result.
	 */
	private final int REQUEST_ALBUM = 1;
	private final int REQUEST_EDIT = 100;

	public static final String BITMAP_EXTRA = "bitmap";
	public static final String ADD_BUYING_EXTRA = "add_buying";

	public static final int MAX_IMAGE_SIZE = 640;
	public static final int JPEG_QUALITY = 100;
	public static final int MAX_PHOTO_COUNT = 4;
	
	/**
	 * Guards against a second takePicture while one is in progress. It is set in takePhoto and
	 * reset there only when the capture cannot start.
	 */
	boolean capturing = false;

	/**
	 * Cycles auto, on, off, auto on each tap of the flash label. It is applied to the camera only
	 * if the hardware lists it as supported.
	 */
	private String flashMode = Parameters.FLASH_MODE_AUTO;
	private final static String FLASH_AUTO_TEXT = "自动";
	private final static String FLASH_ON_TEXT = "打开";
	private final static String FLASH_OFF_TEXT = "关闭";

	/**
	 * Cleared when a tap on the preview starts autofocus, so further taps do nothing until
	 * something sets it back to true.
	 */
	boolean canAutoFocus = true;

	private FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	private ImageView[] thumbViews = new ImageView[MAX_PHOTO_COUNT];
	private Camera.PictureCallback pictureCallback;
	private FrameLayout previewContainer;
	private CameraPreview cameraPreview;
	private TextView flashModeText;
	private ImageView leftAnimView, rightAnimView;

	private BroadcastReceiver addItemReceiver;
	private String wantedItemId = null;
	private String wantedUid = null;

	protected Camera camera;
	/**
	 * Index passed to Camera.open when the device has more than one camera. isBackCamera records
	 * which facing that index was chosen for.
	 */
	int cameraId = 0;
	boolean isBackCamera = true;

	/**
	 * Static, so the photos outlive this activity instance. resetState in onCreate and onDestroy
	 * both empty the lists, which stops a new screen from showing an old session's photos.
	 */
	public static List bitmapList = new LinkedList();
	public static List byteDataList = new LinkedList();

	// Clears the raw image data of the taken photos.
	public static void registerReturnHomeReceiver() {
		if (byteDataList != null && byteDataList.size() > 0) {
			byteDataList.clear();
		}
	}

	// Recycles and clears the thumbnail bitmaps.
	public static void ensurePopup() {
		if (bitmapList != null && bitmapList.size() > 0) {
			for (Iterator iter = bitmapList.iterator(); iter.hasNext();) {
				Bitmap bmp = (Bitmap) iter.next();
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			bitmapList.clear();
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Returns before any view is set when the device has no camera or no access key is stored,
		// so the rest of the activity never runs without them.
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			finish();
			return;
		}
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_take_multi_picture);

		// Created before any click can fire, because takePhoto passes it straight to
		// Camera.takePicture.
		pictureCallback = new PictureTakenCallback(this);

		findViewById(2131100516).setOnClickListener(this);
		findViewById(2131099739).setOnClickListener(
				this);
		findViewById(2131100515).setOnClickListener(this);

		// The preview view is added into this container each time openCamera succeeds and removed
		// on the next open.
		previewContainer = (FrameLayout)findViewById(R.id.preview_container);

		flashModeText = (TextView)findViewById(R.id.flash_mode_text);
		flashModeText.setOnClickListener(this);

		// Registered here and unregistered in onDestroy, which keeps the register and unregister
		// calls paired over the activity's life.
		registerAddItemReceiver();

		thumbViews[0] = (ImageView)findViewById(2131100511);
		thumbViews[0].setOnClickListener(this);
		thumbViews[1] = (ImageView)findViewById(2131100512);
		thumbViews[1].setOnClickListener(this);
		thumbViews[2] = (ImageView)findViewById(2131100513);
		thumbViews[2].setOnClickListener(this);
		thumbViews[3] = (ImageView)findViewById(2131100514);
		thumbViews[3].setOnClickListener(this);

		// Recycles and clears whatever photos are still in the static lists from a previous
		// session before this one starts.
		resetState();

		Intent intent = getIntent();
		wantedItemId = intent.getStringExtra("wanted_item_id");
		wantedUid = intent.getStringExtra("wanted_uid");

		// The switch button is shown only when there is more than one camera. The first camera
		// opened is always the back-facing one.
		int cameraNum = Camera.getNumberOfCameras();
		boolean canSwitchCamera = cameraNum > 1;
		View switchCameraButton = findViewById(R.id.switch_camera_button);
		if (switchCameraButton != null) {
			if (canSwitchCamera) {
				switchCameraButton.setOnClickListener(new CloseClickListener(
						this));
				switchCameraButton.setVisibility(View.VISIBLE);
			} else {
				switchCameraButton.setVisibility(View.GONE);
			}
			this.cameraId = this.findBackCameraId();
			this.isBackCamera = true;
		}

		// The tip animations are shown only while CommonUtils reports no successful publish.
		// Otherwise the two anim fields stay null, and onWindowFocusChanged skips them.
		if (this.shouldShowAnimViews()) {
			leftAnimView = (ImageView)findViewById(R.id.left_anim_view);
			leftAnimView.setVisibility(View.VISIBLE);
			leftAnimView.setOnClickListener(new PhotoTipClickListener(this));
			rightAnimView = (ImageView)findViewById(R.id.right_anim_view);
			rightAnimView.setVisibility(View.VISIBLE);
			rightAnimView.setOnClickListener(new PhotoTipClickListener2(this));
		}

		// isMenuShowing always returns true here, so the view is hidden only by a subclass that
		// overrides it.
		if (!this.isMenuShowing()) {
			findViewById(2131100501).setVisibility(View.INVISIBLE);
		}
		
	}

	protected boolean isMenuShowing() {
		return true;
	}

	/**
	 * Subclasses may override this to hide the tips in other cases.
	 */
	protected boolean shouldShowAnimViews() {
		return !CommonUtils.hasPublishedSuccessfully(this);
	}

	private void initAnimViews() {
		leftAnimView = (ImageView) findViewById(R.id.left_anim_view);
		leftAnimView.setVisibility(View.VISIBLE);
		leftAnimView.setOnClickListener(new PhotoTipClickListener(this));
		rightAnimView = (ImageView) findViewById(R.id.right_anim_view);
		rightAnimView.setVisibility(View.VISIBLE);
		rightAnimView.setOnClickListener(new PhotoTipClickListener2(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (this.leftAnimView != null)
			startAnimation(this.leftAnimView);
		if (this.rightAnimView != null)
			startAnimation(this.rightAnimView);
	}

	private static void startAnimation(ImageView view) {
		final AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
		anim.start();
	}


	private void setupCameraSwitch() {
		int cameraNum = Camera.getNumberOfCameras();
		boolean canSwitchCamera = cameraNum > 1;
		View switchCameraButton = findViewById(R.id.switch_camera_button);
		if (switchCameraButton != null) {
			if (canSwitchCamera) {
				switchCameraButton.setOnClickListener(new CloseClickListener(
						this));
				switchCameraButton.setVisibility(View.VISIBLE);
			} else {
				switchCameraButton.setVisibility(View.GONE);
			}
			this.cameraId = this.findBackCameraId();
			this.isBackCamera = false;
		}
	}

	private void setupThumbnails() {
		this.thumbViews[0] = (ImageView) findViewById(2131100511);
		this.thumbViews[0].setOnClickListener(this);
		this.thumbViews[1] = (ImageView) findViewById(2131100512);
		this.thumbViews[1].setOnClickListener(this);
		this.thumbViews[2] = (ImageView) findViewById(2131100513);
		this.thumbViews[2].setOnClickListener(this);
		this.thumbViews[3] = (ImageView) findViewById(2131100514);
		this.thumbViews[3].setOnClickListener(this);
	}

	/**
	 * Clears bitmaps first (recycling them), then the raw bytes. Together this empties both shared
	 * lists.
	 */
	protected void resetState() {
		ensurePopup();
		registerReturnHomeReceiver();
	}

	private static void clearBytes() {
			registerReturnHomeReceiver();
	}

	private static int getLayoutId() {
		return R.layout.activity_take_multi_picture;
	}

	/**
	 * A final no-op, so no subclass of this screen can show the push dialog.
	 */
	@Override
	protected final void showPushDialog(Intent intent) {
		return;
	}

	@Override
	protected void onPause() {
		// The camera is released before super.onPause so that the device is free for other apps
		// while this one is in the background. onResume reopens it.
		this.releaseCamera();
		
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	

	protected void onDestroy() {
		// The receiver is set to null after it is unregistered, so a second onDestroy pass cannot
		// unregister it twice.
		super.onDestroy();
		if (addItemReceiver != null) {
			unregisterReceiver(addItemReceiver);
			addItemReceiver = null;
		}

		this.recycleBitmaps();
		registerReturnHomeReceiver();
	}

	protected void recycleBitmaps() {
		ensurePopup();
	}

	@Override
	public void onBackPressed() {
		this.confirmDiscard();
	}

	protected void registerAddItemReceiver() {
		addItemReceiver = new AddItemSucceedReceiver(this);
		registerReceiver(addItemReceiver, new IntentFilter(
				"com.cynelia.add_item_succeed"));
	}

	/**
	 * Stops the preview and detaches its callbacks before Camera.release. Runtime errors during
	 * that teardown are only logged, so the release and the reset to null still happen and
	 * openCamera can open a fresh camera.
	 */
	final void releaseCamera() {
		if (this.camera != null) {
			try {
				this.camera.stopPreview();
				this.camera.setPreviewCallback(null);
				this.cameraPreview.getHolder().removeCallback(this.cameraPreview);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
	
			if (this.cameraPreview != null) {
				this.cameraPreview.releaseCamera(null);
			} 
			this.camera.release();
			this.camera = null;
		}
	}

	@Override
	protected void onResume() {
		// The camera is opened before super.onResume, matching the release-before-super order in
		// onPause.
		this.openCamera();

		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	final void openCamera() {
		// Does nothing if a camera is already held, so repeated resumes do not open a second one.
		// Any old preview view is dropped first, because a new CameraPreview is built around the
		// new camera.
		if (this.camera == null) {
			this.previewContainer.removeAllViews();
			try {
				// Opens by id only when there is a choice of cameras. Otherwise the no-argument
				// open takes the default camera. On failure camera stays null, a toast is shown,
				// and no preview is added.
				int cameraNum = Camera.getNumberOfCameras();
				if (cameraNum > 1)
					this.camera = Camera.open(this.cameraId);
				else
					this.camera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.showLongToast(this, "打开相机失败，请检查有没有给小交易授权相机");
			}
	
			if (this.camera != null) {
				try {
					// Orientation must be set before the preview starts drawing, which is why it
					// comes before the CameraPreview is built.
					this.setCameraOrientation();
					this.cameraPreview = new CameraPreview(this, camera);
					this.cameraPreview.setOnClickListener(this);
					this.previewContainer.addView(cameraPreview, this.previewLayoutParams);
				} catch (RuntimeException e) {
					CommonUtils.showLongToast(this, "打开相机失败，请检查有没有给小交易授权相机");
					e.printStackTrace();
					return;
				}
	
				// The flash label and flash mode are set after the preview exists. Errors there
				// are only logged, so a camera without flash still previews.
				try {
					this.updateFlashLabel();
					this.applyFlashMode();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private void setCameraOrientation() {
		// One specific device model needs a 180-degree rotation for its preview. All others get
		// 90, which shows the sensor image upright in portrait.
		if ("Meizu".equals(Build.MANUFACTURER) && "M9".equals(Build.MODEL)) {
			this.camera.setDisplayOrientation(180);
		} else {
			this.camera.setDisplayOrientation(90);
		}
	}


	
	private synchronized void takePhoto() {
		// Slots are counted from bitmapList: with four thumbnails, remaining is 4 - 4 = 0, so a
		// toast is shown and no picture is taken.
		int remaining = this.getRemainingSlots();
		if (remaining <= 0) {
			CommonUtils.showLongToast(this, "最多支持四张照片，请先删除一张照片后再拍摄新照片");
			return;
		}
		
		// Synchronized with the capturing flag, this drops taps made while a capture is already
		// pending. After a successful takePicture the flag stays true here.
		if (capturing) {
			return;
		}
		capturing = true;
		
		if (camera != null) {
			try {
				this.camera.takePicture(null, null, pictureCallback);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.showLongToast(this, "拍照失败，请检查有没有给小交易授权相机");
				capturing = false;
			}
		} else {
			capturing = false;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancelled album or editor, is only logged
		// and leaves both lists untouched.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			Log.e(TAG, "requestCode = " + requestCode);
			Log.e(TAG, "resultCode = " + resultCode);
			Log.e(TAG, "data = " + data);
			return;
		}
		if (requestCode == REQUEST_ALBUM) {
			// The album activity hands over its selection through two static getters, bytes and
			// thumbnails, which are appended to the two lists in the same order. A
			// NullPointerException from a missing selection is turned into a toast.
			try {
				List bytesList = AlbumListActivity.registerReturnHomeReceiver();
				this.addPhotosFromAlbum(bytesList);

				List bmpList = AlbumListActivity.ensurePopup();
				bitmapList.addAll(bmpList);
				this.refreshThumbnails();
			} catch (NullPointerException e) {
				e.printStackTrace();
				CommonUtils.showShortToast(this, "选择图片失败");
			}
		} else if (requestCode == REQUEST_EDIT) {
			if (data == null) {
				return;
			}
			boolean delete = data.getBooleanExtra("xjy_key_delete", false);
			int index = data.getIntExtra("xjy_key_index", -1);
			// The index comes from the editor's result and is checked against byteDataList.
			// bitmapList is then indexed the same way, which relies on the two lists being the
			// same length.
			if (index < 0 || index >= byteDataList.size()) {
				return;
			}
			if (delete) {
				// The entry is removed from both lists so later positions shift together. The
				// removed thumbnail is recycled because nothing else refers to it once it leaves
				// the list.
				byteDataList.remove(index);
				Bitmap bmp = (Bitmap) bitmapList.remove(index);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				this.refreshThumbnails();
				
				this.onPhotoDeleted(index);
			} else {
				byte[] bmpData = data.getByteArrayExtra("xjy_key_bmp_data");
				if (bmpData != null) {
					byteDataList.set(index, bmpData);

					Bitmap bitmap = null;
					if (bmpData != null) {
						// The edited bytes are decoded and cropped into a new thumbnail. The full
						// decode is recycled only when the crop returned a different bitmap, since
						// recycling the same object would leave the new thumbnail unusable.
						Bitmap decodedBmp = BitmapFactory.decodeByteArray(bmpData, 0,
								bmpData.length, null);
						bitmap = BitmapUtil.cropCenterSquare(decodedBmp, 100);
						if (decodedBmp != null && decodedBmp != bitmap) {
							decodedBmp.recycle();
						}
					}
					if (bitmap != null) {
						// The thumbnail it replaces is recycled after the swap so that its memory
						// is freed.
						Bitmap old = (Bitmap) bitmapList.set(index, bitmap);
						if (old != null) {
							old.recycle();
						}
					}
					
					this.onPhotoEdited(bmpData, index);
				}

				boolean setFirst = data.getBooleanExtra("xjy_key_set_first", false);
				// Moves the photo to position 0 in both lists. For example, index 2 of [a, b, c,
				// d] gives [c, a, b, d]. Index 0 is already first, so it is skipped.
				if (setFirst && index > 0) {
					byte[] firstByteData = (byte[]) byteDataList.remove(index);
					byteDataList.add(0, firstByteData);
					Bitmap firstBmp = (Bitmap) bitmapList.remove(index);
					bitmapList.add(0, firstBmp);
					
					this.onPhotoSetFirst(index);
				}

				this.refreshThumbnails();
			}
		}
	}

	private void handleBroadcast(Intent intent) {
		if (intent == null) {
			return;
		}
		boolean delete = intent.getBooleanExtra("xjy_key_delete", false);
		int index = intent.getIntExtra("xjy_key_index", -1);
		if (index < 0 || index >= byteDataList.size()) {
			return;
		}
		if (delete) {
			byteDataList.remove(index);
			Bitmap bmp = (Bitmap) bitmapList.remove(index);
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			this.refreshThumbnails();
			
			this.onPhotoDeleted(index);
		} else {
			byte[] bmpData = intent.getByteArrayExtra("xjy_key_bmp_data");
			if (bmpData != null) {
				byteDataList.set(index, bmpData);

				Bitmap bitmap = null;
				if (bmpData != null) {
					Bitmap decodedBmp = BitmapFactory.decodeByteArray(bmpData, 0,
							bmpData.length, null);
					bitmap = BitmapUtil.cropCenterSquare(decodedBmp, 100);
					if (decodedBmp != null && decodedBmp != bitmap) {
						decodedBmp.recycle();
					}
				}
				if (bitmap != null) {
					Bitmap old = (Bitmap) bitmapList.set(index, bitmap);
					if (old != null) {
						old.recycle();
					}
				}
				
				this.onPhotoEdited(bmpData, index);
			}

			boolean setFirst = intent.getBooleanExtra("xjy_key_set_first", false);
			if (setFirst && index > 0) {
				byte[] firstByteData = (byte[]) byteDataList.remove(index);
				byteDataList.add(0, firstByteData);
				Bitmap firstBmp = (Bitmap) bitmapList.remove(index);
				bitmapList.add(0, firstBmp);
				
				this.onPhotoSetFirst(index);
			}

			this.refreshThumbnails();
		}
	}

	private static void moveToFront(int index) {
		byte[] firstByteData = (byte[])byteDataList.remove(index);
		byteDataList.add(0, firstByteData);
		Bitmap firstBmp = (Bitmap)bitmapList.remove(index);
		bitmapList.add(0, firstBmp);
	}

	private static void setPhotoAt(byte[] bmpData, int index) {
		byteDataList.set(index, bmpData);

		Bitmap bitmap = null;
		if (bmpData != null) {
			Bitmap decodedBmp = BitmapFactory.decodeByteArray(bmpData, 0,
					bmpData.length, null);
			bitmap = BitmapUtil.cropCenterSquare(decodedBmp, 100);
			if (decodedBmp != null && decodedBmp != bitmap) {
				decodedBmp.recycle();
			}
		}
		if (bitmap != null) {
			Bitmap old = (Bitmap) bitmapList.set(index, bitmap);
			if (old != null) {
				old.recycle();
			}
		}
	}


	private void removePhoto(int index) {
		byteDataList.remove(index);
		Bitmap bmp = (Bitmap) bitmapList.remove(index);
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		this.refreshThumbnails();
	}


	/**
	 * Hooks that subclasses can override to react to an edit, a move to the front, or a deletion.
	 * Here they do nothing.
	 */
	protected void onPhotoEdited(byte[] bmpData, int index) {
	}

	protected void onPhotoSetFirst(int index) {
	}

	/**
	 * Only the raw bytes are appended here. onActivityResult appends the matching thumbnails right
	 * after this call.
	 */
	protected void addPhotosFromAlbum(List bytesList) {
		byteDataList.addAll(bytesList);
	}


	@Override
	public void onClick(View view) {
		// Each shutter, publish, close and thumbnail view is dispatched by its id. Thumbnail slots
		// map to indexes 0 to 3 in the same order as thumbViews.
		switch(view.getId()) {
		case 2131100516:
			takePhoto();
			break;
		case 2131099739:
			onPublishClicked();
			break;
		case 2131100515:
			confirmDiscard();
			break;
		case 2131100511:
			onThumbnailClicked(0);
			break;
		case 2131100512:
			onThumbnailClicked(1);
			break;
		case 2131100513:
			onThumbnailClicked(2);
			break;
		case 2131100514:
			onThumbnailClicked(3);
			break;
		case R.id.flash_mode_text:
			if (flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
				flashMode = Parameters.FLASH_MODE_ON;
			} else if (flashMode.equals(Parameters.FLASH_MODE_ON)) {
				flashMode = Parameters.FLASH_MODE_OFF;
			} else if (flashMode.equals(Parameters.FLASH_MODE_OFF)) {
				flashMode = Parameters.FLASH_MODE_AUTO;
			}
			try {
				updateFlashLabel();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			try {
				this.applyFlashMode();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			break;
		}
		// Taps on the camera preview are handled after the switch and start autofocus. This
		// happens only while the preview is running and no earlier autofocus has claimed
		// canAutoFocus.
		if (view instanceof CameraPreview) {
			CameraPreview cameraPreview = (CameraPreview)view;
			if (this.camera != null && cameraPreview.isPreviewRunning() && this.canAutoFocus) {
				this.canAutoFocus = false;
				try {
					camera.autoFocus(new AutoFocusListener(this));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	protected void confirmDiscard() {
		// ConfirmDialogListener decides what the two buttons do. This method only supplies the
		// message and the button labels.
		this.showConfirmDialog("放弃发布这条交易？", "放弃", "不放弃");
	}
	
	protected final void showConfirmDialog(String msg, String leftText, String rightText) {
		BaseDialog baseDialog = new BaseDialog(this);
		baseDialog.setMessage(msg)
		.setLeftButtonText(leftText).setRightButtonText(rightText)
		.setListener(new ConfirmDialogListener(this));
		baseDialog.show();
	}

	protected void finishWithCancel() {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}
	
	protected void onPublishClicked() {
		UmengEvents.onEvent(this, "publish_photos_ready");
		// Publishing needs at least one photo and a network connection. The wanted ids from the
		// launching intent are passed on only when they were present.
		if (byteDataList.size() > 0) {
			if (!CommonUtils.isNetworkAvailable(this)) {
				CommonUtils.showNoNetworkToast(this);
				return;
			}
			Intent intent = new Intent(this, AddItemFirstActivity.class);
			if (this.wantedItemId != null) {
				intent.putExtra("wanted_item_id", this.wantedItemId);
			}
			if (this.wantedUid != null) {
				intent.putExtra("wanted_uid", this.wantedUid);
			}
			this.startActivity(intent);
		} else {
			CommonUtils.showShortToast(this, "给你的宝贝拍张照吧~");
		}
	}
	
	// Edits an existing photo, or picks new ones from the album for an empty slot.
	private void onThumbnailClicked(int index) {
		// An index at or beyond the number of thumbnails is an empty slot, so it opens the album.
		// For example, with 2 photos, tapping slot index 2 starts AlbumListActivity with max_count
		// 2. A filled slot sends its bytes and index to the editor instead.
		if (index < 0 || index >= bitmapList.size()) {
			UmengEvents.onEvent(this, "take_pic_select");
			int remaining = getRemainingSlots();
			if (remaining > 0) {
				Intent intent = new Intent(this, AlbumListActivity.class);
				intent.putExtra("max_count", remaining);
				this.startActivityForResult(intent, REQUEST_ALBUM);
			} else {
				this.showCountError();
			}
		} else {
			UmengEvents.onEvent(this, "take_pic_edit");
			byte[] bmpData = (byte[])byteDataList.get(index);
			Intent intent = new Intent(this, EditImageActivity.class);
			intent.putExtra("xjy_key_index", index);
			intent.putExtra("xjy_key_bmp_data", bmpData);
			startActivityForResult(intent, REQUEST_EDIT);
		}
	}


	private void editPhoto(int index) {
		byte[] bmpData = (byte[])byteDataList.get(index);
		Intent intent = new Intent(this, EditImageActivity.class);
		intent.putExtra("xjy_key_index", index);
		intent.putExtra("xjy_key_bmp_data", bmpData);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	protected void onPhotoDeleted(int index) {
	}

	/**
	 * Based on the thumbnail count, so a photo whose thumbnail has not been added yet does not use
	 * up a slot.
	 */
	protected int getRemainingSlots() {
		return MAX_PHOTO_COUNT - bitmapList.size();
	}

	private void openAlbum() {
		int remaining = getRemainingSlots();
		if (remaining > 0) {
			Intent intent = new Intent(this, AlbumListActivity.class);
			intent.putExtra("max_count", remaining);
			this.startActivityForResult(intent, REQUEST_ALBUM);
		} else {
			this.showCountError();
		}
	}

	protected void showCountError() {
		CommonUtils.showShortToast(this, "计数数据异常-");
	}

	private void triggerAutoFocus() {
		try {
			camera.autoFocus(new AutoFocusListener(this));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void cycleFlashMode() {
		if (this.flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
			this.flashMode = Parameters.FLASH_MODE_ON;
		} else if (this.flashMode.equals(Parameters.FLASH_MODE_ON)) {
			this.flashMode = Parameters.FLASH_MODE_OFF;
		} else if (this.flashMode.equals(Parameters.FLASH_MODE_OFF)) {
			this.flashMode = Parameters.FLASH_MODE_AUTO;
		}
		try {
			updateFlashLabel();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			this.applyFlashMode();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void updateFlashLabel() {
		// The label is hidden when the camera reports no flash modes. It is left unchanged if the
		// parameters cannot be read. A null camera makes getParameters throw, and the exception is
		// caught here.
		Camera.Parameters cameraParams = null;
		try {
			cameraParams = this.camera.getParameters();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (cameraParams != null) {
			List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
			if (supportedFlashModes == null || supportedFlashModes.size() == 0) {
				this.flashModeText.setVisibility(View.INVISIBLE);
			} else {
				flashModeText.setVisibility(View.VISIBLE);
				if (this.flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
					this.flashModeText.setText(FLASH_AUTO_TEXT);
				} else if (this.flashMode.equals(Parameters.FLASH_MODE_ON)) {
					this.flashModeText.setText(FLASH_ON_TEXT);
				} else if (this.flashMode.equals(Parameters.FLASH_MODE_OFF)) {
					this.flashModeText.setText(FLASH_OFF_TEXT);
				}
			}
		}
	}

	private void applyFlashMode() {
		if (this.camera != null) {
			Camera.Parameters cameraParams = null;
			try {
				cameraParams = this.camera.getParameters();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cameraParams != null) {
				List<String> supportedFlashModes = cameraParams
						.getSupportedFlashModes();
				// The mode is set only when the camera reports it as supported. The parameters are
				// read again from the camera, and that fresh object is the one set and written
				// back.
				if (supportedFlashModes != null
						&& supportedFlashModes.size() != 0
						&& supportedFlashModes.contains(flashMode)) {
					Camera.Parameters param = this.camera.getParameters();
					param.setFlashMode(this.flashMode);
					try {
						this.camera.setParameters(param);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static boolean hasCameraFeature(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	private void reopenCamera() {
		try {
			int cameraNum = Camera.getNumberOfCameras();
			if (cameraNum > 1) {
				this.camera = Camera.open(this.cameraId);
			} else {
				this.camera = Camera.open();
			}
		} catch (Exception e) {
		}
	}

	protected final void refreshThumbnails() {
		// Redraws all four slots. Each slot shows its thumbnail if one is present and not
		// recycled, and a placeholder drawable otherwise, so slots left free after a delete are
		// cleared.
		if (bitmapList != null && bitmapList.size() > 0) {
			int count = bitmapList.size();
			for (int i = 0; i < MAX_PHOTO_COUNT; i++) {
				Bitmap bmp = null;
				if (i < count && (bmp = (Bitmap) bitmapList.get(i)) != null
						&& !bmp.isRecycled()) {
					this.thumbViews[i].setImageBitmap(bmp);
				} else {
					this.thumbViews[i].setImageResource(2130838177);
				}
			}
		} else {
			for (int i = 0; i < MAX_PHOTO_COUNT; i++) {
				this.thumbViews[i].setImageResource(2130838177);
			}
		}

	}

	/**
	 * Appends only raw bytes. The caller must add the matching thumbnail to bitmapList so that the
	 * lists stay aligned.
	 */
	protected void addPhoto(byte[] bytes) {
		byteDataList.add(bytes);
	}

	// Switches between the two camera facings and restarts the preview.
	static void switchCameraStatic(TakeMultiPictureActivity activity) {
		// Looks for the opposite facing: front (1) while on the back camera, back (0) otherwise.
		// If that facing is missing, findCameraId returns -1 and nothing changes.
		int cameraId = 0;
		if (activity.isBackCamera) {
			cameraId = TakeMultiPictureActivity.findCameraId(1);
		} else {
			cameraId = TakeMultiPictureActivity.findCameraId(0);
		}
		if (cameraId >= 0) {
			activity.cameraId = cameraId;
			activity.isBackCamera = !activity.isBackCamera;
			// The current camera is released before the new one is opened, because the old device
			// must be freed before another can be opened.
			activity.releaseCamera();
			activity.openCamera();	
		}
	}

	private void switchCamera() {
		int cameraId = 0;
		if (isBackCamera) {
			cameraId = this.findBackCameraId();
		} else {
			cameraId = this.findFrontCameraId();
		}
		if (cameraId >= 0) {
			this.cameraId = cameraId;
			this.isBackCamera = !this.isBackCamera;
			this.releaseCamera();
			this.openCamera();	
		}
	}


	private void restartCamera() {
		this.releaseCamera();
		this.openCamera();
	}

	private int findFrontCameraId() {
		return findCameraId(1);
	}

	private int findBackCameraId() {
		return findCameraId(0);
	}

	// Returns the id of the first camera with the given facing, or -1.
	static int findCameraId(int facing) {
		// Facing values are the CameraInfo constants, 0 for back and 1 for front. For example, on
		// a device with cameras [back, front], findCameraId(1) returns 1. With a single back
		// camera it returns -1.
		int cameraId = -1;
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	static void addPhotoStatic(TakeMultiPictureActivity activity, byte[] orginalBytes) {
		// Compression runs on its own thread so the UI thread is not blocked. The callback gets
		// the result, and the flag tells the thread whether the front camera took the picture.
		ImageProcessCallbackImpl imageProcessCallback = new ImageProcessCallbackImpl(activity);
		ImageCompressThread imageCompressThread = new ImageCompressThread(orginalBytes,
			!activity.isBackCamera, imageProcessCallback);
		imageCompressThread.start();
	}

	private void savePhoto(byte[] orginalBytes) {
		ImageProcessCallbackImpl imageProcessCallback = new ImageProcessCallbackImpl(this);
		ImageCompressThread imageCompressThread = new ImageCompressThread(orginalBytes,
			!this.isBackCamera, imageProcessCallback);
		imageCompressThread.start();
	}

}
