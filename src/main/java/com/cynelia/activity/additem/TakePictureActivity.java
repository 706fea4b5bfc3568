/*
 * Lets the user photograph or pick an image, reduce it to a roughly square item picture, and hand
 * it to the next add-item step. Capture goes through the camera, picture callback and
 * onPictureTaken, which decodes only the on-screen viewport region, downsamples it near 600
 * pixels, optionally rotates it, and stores it in a static bitmap. Gallery picks go through a
 * file-path lookup and the CropImage activity, whose result fills the same static bitmap. The
 * camera is opened in onResume and released in onPause, and cameraId and useFrontCamera must be
 * set before openCamera runs. Both paths end in proceedAfterCapture, which either returns
 * RESULT_OK or starts AddItemFirstActivity.
 */
package com.cynelia.activity.additem;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.camera.CameraFrame;
import com.cynelia.camera.SurfaceCoverView;
import com.cynelia.cropimage.BitmapRotator;
import com.cynelia.cropimage.CropImage;
import com.cynelia.data.AuthSession;
import com.cynelia.util.CommonUtils;
import com.cynelia.view.CameraPreview;

import java.io.IOException;
import java.util.List;

/**
 * Screen activity whose layout, output size and several hooks can be overridden by subclasses; it
 * also handles clicks for its own buttons and for the camera preview.
 */
public class TakePictureActivity
        extends XJYActivity
        implements View.OnClickListener {
    private final String LOG_TAG = "TakePictureAct";

    private static final String FLASH_AUTO_LABEL = "自动";
    private static final String FLASH_ON_LABEL = "打开";
    private static final String FLASH_OFF_LABEL = "关闭";
    /**
     * Request codes that let onActivityResult tell a gallery pick result apart from a crop result.
     */
    private final int PICK_IMAGE_REQUEST = 1;
    private final int CROP_IMAGE_REQUEST = 2;

    /**
     * Public extra keys; ADD_BUYING_EXTRA is read in isMenuShowing to choose between returning a
     * result and starting the next screen.
     */
    public static final String BITMAP_EXTRA = "bitmap";
    public static final String ADD_BUYING_EXTRA = "add_buying";

    private final int FRONT_CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private final int BACK_CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Default crop output size and decode target, returned by getOutputWidth and getOutputHeight
     * and used as minSize in decodeRegionBitmap.
     */
    private final int OUTPUT_WIDTH = 600;
    private final int OUTPUT_HEIGHT = 600;

    /**
     * Set by takePicture and cleared only by resetTakingPicture or a failed capture attempt, so a
     * second tap during a capture does nothing.
     */
    boolean isTakingPicture = false;
    /**
     * Current flash mode, cycled auto, on, off, auto by the flash button and pushed to the camera
     * only if the device lists it as supported.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private Camera.PictureCallback pictureCallback;

    /**
     * Static so later screens can read the result through getCapturedBitmap after this activity
     * has started them; it is set by storeCapturedBitmap or loadCroppedImage and cleared in
     * onDestroy.
     */
    private static Bitmap capturedBitmap;

    private TextView flashModeView;
    private FrameLayout previewContainer;

    /**
     * Viewport geometry in screen coordinates, shared with the cover view and used to map the
     * on-screen frame onto the captured image.
     */
    private CameraFrame viewport;

    // 用来执行闭包onAutoFocus()限制
    boolean canAutoFocus = true;

    /**
     * Non-null only between a successful openCamera and the next releaseCamera.
     */
    protected Camera camera;

    /**
     * Intent values read in isMenuShowing and used by proceedAfterCapture.
     */
    private boolean isAddBuying = false;
    private String wantedItemId = null;
    private String wantedUid = null;

    /**
     * True when the decoded image is wider than it is tall; it decides whether storeCapturedBitmap
     * rotates the result by 90 degrees.
     */
    private boolean isLandscape = false;

    private CameraPreview cameraPreview;

    /**
     * Registered in onCreate and unregistered and nulled in onDestroy so it is removed only once.
     */
    private BroadcastReceiver addItemReceiver;


    /**
     * Layout resource for setContentView; subclasses can override it to supply a different layout.
     */
    protected int ensurePopup() {
        return R.layout.ysf_activity_take_picture;
    }

    /**
     * Overridden with an empty final body, so this screen and its subclasses do nothing when this
     * hook is called.
     */
    @Override
    protected final void showPushDialog(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity finishes early when the device has no camera feature or no access key is
        // stored, before any view or receiver is set up.
        super.onCreate(savedInstanceState);
        if( !isCameraFeatureAvailable(this) ){
            finish();
            return;
        }
        if( AuthSession.getAccessKey() == null ){
            finish();
            return;
        }
        // The content view must be set before any findViewById call below.
        setContentView(ensurePopup());

        // Created before any click can reach takePicture, which passes it to Camera.takePicture as
        // the JPEG callback.
        this.pictureCallback = new PictureTakenListener(this);

        findViewById(R.id.ysf_activity_take_picture_take).setOnClickListener(this);
        findViewById(R.id.ysf_activity_take_picture_pick_from_gallery).setOnClickListener(this);
        findViewById(R.id.ysf_activity_take_picture_cancel).setOnClickListener(this);
        this.previewContainer = (FrameLayout) findViewById(R.id.ysf_activity_take_picture_preview);
        // The cover view gets the same CameraFrame that the decode step uses, so the highlighted
        // area and the cropped area come from one set of coordinates.
        SurfaceCoverView v = (SurfaceCoverView) findViewById(R.id.ysf_surface_cover_view);

        this.viewport = new CameraFrame(this);

        v.setRegion(viewport);

        flashModeView = (TextView) findViewById(R.id.ysf_activity_take_picture_flash_mode);
        flashModeView.setOnClickListener(this);

        // The receiver, intent extras and camera choice are all set here, before onResume calls
        // openCamera, so the first camera opened uses this cameraId.
        registerAddItemReceiver();
        isMenuShowing();
        setupCameraFacing();
    }

    /**
     * Shows the switch-camera toggle only when the device has more than one camera, then picks the
     * starting camera. Both steps run only if the toggle view exists; otherwise cameraId and
     * useFrontCamera keep their initial values.
     */
    private void setupCameraFacing() {
        final int cameraCount = Camera.getNumberOfCameras();
        final View changeCameraToggle =
                findViewById(R.id.ysf_activity_take_picture_change_camera);
        if (changeCameraToggle != null) {
            if (cameraCount > 1) {
                changeCameraToggle.setOnClickListener(new TakePictureClickListener(this));
                changeCameraToggle.setVisibility(View.VISIBLE);
            } else {
                changeCameraToggle.setVisibility(View.GONE);
            }

            // In this class registerReturnHomeReceiver returns false, so the back camera is chosen
            // unless a subclass overrides it; if no front camera exists the back index is used
            // instead.
            if (registerReturnHomeReceiver()) {
                // 优先使用前置摄像头，没有则使用后置摄像头
                int frontCameraIndex = findCameraIndex(FRONT_CAMERA_FACING);
                if (frontCameraIndex < 0) {
                    frontCameraIndex = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
                    this.useFrontCamera = false;
                } else {
                    this.useFrontCamera = true;
                }

                this.cameraId = frontCameraIndex;
            } else {
                this.cameraId = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
                this.useFrontCamera = false;
            }
        }
    }

    // Choose initially active camera facing.
    private void chooseCameraFacing() {
        // Same selection as in setupCameraFacing, but without the toggle view, so it always
        // assigns cameraId and useFrontCamera.
        if (registerReturnHomeReceiver()) {
            // 优先使用前置摄像头，没有则使用后置摄像头
            int frontCameraIndex = findCameraIndex(FRONT_CAMERA_FACING);
            if (frontCameraIndex < 0) {
                frontCameraIndex = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
                this.useFrontCamera = false;
            } else {
                this.useFrontCamera = true;
            }

            this.cameraId = frontCameraIndex;
        } else {
            this.cameraId = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
            this.useFrontCamera = false;
        }
    }

    /**
     * Hook that subclasses can override to return true, which makes camera selection prefer the
     * front camera.
     */
    protected boolean registerReturnHomeReceiver() {
        return false;
    }


    /**
     * Copies the add-buying flag and the optional wanted item and user ids from the launching
     * intent; the ids stay null when they are absent.
     */
    protected void isMenuShowing() {
        Intent intent = getIntent();
        this.isAddBuying    = intent.getBooleanExtra(ADD_BUYING_EXTRA, false);
        this.wantedItemId   = intent.getStringExtra("wanted_item_id");
        this.wantedUid      = intent.getStringExtra("wanted_uid");
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so another app can open it while this screen
        // is in the background.
        this.releaseCamera();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if( addItemReceiver != null ){
            unregisterReceiver(addItemReceiver);
            addItemReceiver = null;
        }

        // Clears the shared static bitmap when this activity is destroyed; it does not recycle it,
        // so a screen still holding the same reference can keep using it.
        if (getCapturedBitmap() != null) {
            capturedBitmap = null;
        }
    }

    protected void registerAddItemReceiver(){
        addItemReceiver = new AddItemSucceedReceiver(this);
        registerReceiver(
                addItemReceiver,
                new IntentFilter("com.cynelia.add_item_succeed"));
    }

    /**
     * The stop and unhook steps may throw on a camera in a bad state; the exception is only
     * logged, so release and nulling still happen. canAutoFocus is reset so the next camera can
     * focus again.
     */
    final void releaseCamera() {
        if (this.camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                cameraPreview.getHolder().removeCallback(cameraPreview);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if( cameraPreview != null ){
                cameraPreview.releaseCamera(null);
            }

            this.camera.release();
            this.camera = null;
            canAutoFocus = true;
        }
    }

    @Override
    protected void onResume() {
        // Opens the camera before super.onResume; pairs with releaseCamera in onPause.
        openCamera();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Index passed to Camera.open when the device has more than one camera; set by the camera
     * selection and toggle methods.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected boolean useFrontCamera = true;

    /**
     * Does nothing while a camera is already held, so repeated calls are harmless. Old preview
     * views are cleared first so only one preview is ever attached. With one camera the default
     * Camera.open() is used and cameraId is ignored.
     */
    final void openCamera() {
        if( this.camera == null ){
            previewContainer.removeAllViews();
            try {
                if( Camera.getNumberOfCameras() > 1 ){
                    camera = android.hardware.Camera.open(cameraId);
                } else {
                    camera = android.hardware.Camera.open();
                }
            }catch( Exception ex ){
                ex.printStackTrace();
                CommonUtils.showLongToast(this, "打开相机失败，请检查有没有给示例应用授权相机");
            }

            if( camera != null ){
                // The preview is rotated 90 degrees for portrait display, or 180 degrees for one
                // device model matched through Build fields.
                try {
                    // 魅族M9使用180度的显示方向
                    if( "Meizu".equals(Build.MANUFACTURER) && "M9".equals(Build.MODEL) ){
                        camera.setDisplayOrientation(180);
                    }else {
                        camera.setDisplayOrientation(90);
                    }

                    cameraPreview = new CameraPreview(this, camera);

                    cameraPreview.setOnClickListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER_VERTICAL);
                    previewContainer.addView(cameraPreview, params);

                } catch (RuntimeException e) {
                    CommonUtils.showLongToast(this, "打开相机失败，请检查有没有给示例应用授权相机");

                    e.printStackTrace();
                    return;
                }

                // Updates the flash label and then applies the flash mode, so the label and the
                // camera parameters match the current flashMode.
                try {
                    updateFlashButton();
                    applyFlashMode();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void applyDisplayOrientation() {
        if ("Meizu".equals(Build.MANUFACTURER) && "M9".equals(Build.MODEL)) {
            this.camera.setDisplayOrientation(180);
        } else {
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * 防止方法重进入
     */
    synchronized void takePicture() {
        if (isTakingPicture) {
            return;
        }

        isTakingPicture = true;
        if (this.camera != null) {
            try {
                camera.takePicture(null, null, pictureCallback);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showShortToast(this, "拍照失败，请检查有没有给示例应用授权相机");
            }

        }
        isTakingPicture = false;
    }

    /**
     * After a crop result has been loaded, continues the same way a camera capture does.
     */
    private void finishCropStep() {
        this.proceedAfterCapture();
    }

    /**
     * Turns a picked image Uri into a file path: a file Uri gives its path directly, and a content
     * Uri is looked up in the media DATA column from the first row. Any other scheme, an empty
     * cursor or a null Uri leaves the path null and shows a toast instead of cropping.
     */
    protected final void cropImageFromUri(Uri imageUri) {
        String imagePath = null;
        if (imageUri != null) {
            String uri = imageUri.toString();
            if (uri.startsWith("file")) {
                imagePath = imageUri.getPath();
            } else if (uri.startsWith("content")) { // Find the file path
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(
                        imageUri, filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (imagePath == null) {
            CommonUtils.showShortToast(this, "图片路径不正确");
        } else {
            // Asks CropImage for a 1:1 crop scaled to the output size (600 by 600 unless
            // overridden); the result comes back to onActivityResult as CROP_IMAGE_REQUEST.
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", imagePath);
            intent.putExtra("scale", true);

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", this.getOutputWidth());
            intent.putExtra("outputY", this.getOutputHeight());

            intent.putExtra("return-data", true);

            startActivityForResult(intent, CROP_IMAGE_REQUEST);
        }
    }

    /**
     * Overridable crop output size; subclasses can change the requested crop size here.
     */
    protected int getOutputWidth() {
        return OUTPUT_WIDTH;
    }

    protected int getOutputHeight() {
        return OUTPUT_HEIGHT;
    }

    private void finishPickStep() {
        this.proceedAfterCapture();
    }

    private void pickImageFromGallery() {
        //从相册选择图片
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        innerIntent.setType("image/*");
        try {
            startActivityForResult(innerIntent, PICK_IMAGE_REQUEST);
        } catch (final android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "无法选择图片，请安装图片管理应用。");
        }
    }

    /**
     * In add-buying mode the activity returns RESULT_OK and closes, leaving the caller to read
     * getCapturedBitmap. Otherwise it starts AddItemFirstActivity, forwarding only the ids that
     * are non-null, and this activity stays on the back stack.
     */
    protected void proceedAfterCapture() {
        if (this.isAddBuying) {
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            Intent intent = new Intent(this, AddItemFirstActivity.class);
            if (this.wantedItemId != null) {
                intent.putExtra("wanted_item_id", this.wantedItemId);
            }
            if (this.wantedUid != null) {
                intent.putExtra("wanted_uid", this.wantedUid);
            }

            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are only logged; nothing else changes.
        if (resultCode != RESULT_OK) {
            Log.e(LOG_TAG, "requestCode = " + requestCode );
            Log.e(LOG_TAG, "resultCode = " + resultCode );
            Log.e(LOG_TAG, "data = " + intent );

        } else {
            // 相册图片的返回
            if (requestCode == PICK_IMAGE_REQUEST) {
                // A pick result goes on to the crop step, and a null data intent is ignored.
                if (intent != null) {
                    this.cropImageFromUri(intent.getData());
                }
            } else if( requestCode == CROP_IMAGE_REQUEST ){
                // 裁剪图片的返回
                this.loadCroppedImage();
                this.finishCropStep();
            }
        }
    }

    /**
     * Takes the crop result from CropImage's static accessor into the shared bitmap before
     * proceedAfterCapture runs.
     */
    protected void loadCroppedImage(){
        capturedBitmap = CropImage.getCroppedBitmap();
    }

    /**
     * Same Uri-to-path lookup as in cropImageFromUri, but it returns the path (or null) instead of
     * starting the crop.
     */
    private String resolveImagePath(Uri imageUri){
        String imagePath = null;
        if (imageUri != null) {
            String uri = imageUri.toString();
            if (uri.startsWith("file")) {
                imagePath = imageUri.getPath();
            } else if (uri.startsWith("content")) { // Find the file path
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = this.getContentResolver().query(
                        imageUri, filePathColumn, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return imagePath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //拍摄按钮
            case R.id.ysf_activity_take_picture_take:
                takePicture();
                break;
            //从相册选择图片按钮
            case R.id.ysf_activity_take_picture_pick_from_gallery:
                // Opens any app that can return an image; if none is installed, a toast is shown
                // instead of crashing.
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                innerIntent.setType("image/*");
                try {
                    startActivityForResult(innerIntent, PICK_IMAGE_REQUEST);
                } catch (final android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                    CommonUtils.showShortToast(this, "无法选择图片，请安装图片管理应用。");
                }
                break;
            //取消按钮
            case R.id.ysf_activity_take_picture_cancel:
                finish();
                break;
            //闪光灯模式改变
            case R.id.ysf_activity_take_picture_flash_mode:
                // Flash cycle: auto to on, on to off, off to auto; any other value is left
                // unchanged.
                if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                }
                try {
                    updateFlashButton();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                //最终改变闪光灯模式
                try {
                    applyFlashMode();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // A tap on the preview starts autofocus only when a camera is held, the preview is
        // running, and no focus is pending. canAutoFocus stays false until enableAutoFocus or
        // releaseCamera sets it back; it is restored at once if autoFocus throws.
        if (view instanceof CameraPreview) {
            CameraPreview pv = (CameraPreview) view;
            if (camera != null
                    && pv.isPreviewRunning()
                    && canAutoFocus) {
                canAutoFocus = false;
                //真正自动对焦
                try {
                    camera.autoFocus(new AutoFocusListener(this));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    canAutoFocus = true;
                }
            }
        }
    }

    /**
     * Starts autofocus without the canAutoFocus gate; a null camera or camera error ends in the
     * caught RuntimeException.
     */
    private void autoFocus() {
        try {
            camera.autoFocus(new AutoFocusListener(this));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cycle, label update and apply steps as the flash branch of onClick.
     */
    private void toggleFlashMode() {
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            flashMode = Camera.Parameters.FLASH_MODE_ON;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            flashMode = Camera.Parameters.FLASH_MODE_AUTO;
        }
        try {
            updateFlashButton();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //最终改变闪光灯模式
        try {
            applyFlashMode();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the label with INVISIBLE, which keeps its layout space, when the camera lists no flash
     * modes. A null camera or a parameter error is caught and leaves the label as it was.
     */
    private void updateFlashButton() {
        //检查camera是否支持闪光灯模式
        Camera.Parameters parameters;
        try {
            parameters = this.camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            parameters = null;
        }

        if (parameters != null) {

            List<String> modes = parameters.getSupportedFlashModes();
            //如果modes的值大于0说明camera支持闪光灯模式
            if (modes == null || modes.size() == 0) {
                flashModeView.setVisibility(View.INVISIBLE);
            } else {
                flashModeView.setVisibility(View.VISIBLE);
                // 自动模式
                if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                    flashModeView.setText(FLASH_AUTO_LABEL);
                } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                    // 开灯模式
                    flashModeView.setText(FLASH_ON_LABEL);
                } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    // 是否关闭灯模式
                    flashModeView.setText(FLASH_OFF_LABEL);
                }
            }
        }
    }

    /**
     * The mode is set only if the supported list contains it; otherwise the camera keeps its
     * previous flash mode even though the label has changed.
     */
    private void applyFlashMode() {
        if (this.camera != null) {
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                parameters = null;
            }

            if (parameters != null) {
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null || modes.size() == 0) {
                    // no op
                } else if (modes.contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                    try {
                        camera.setParameters(parameters);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports whether the package manager lists the camera feature; onCreate finishes the activity
     * when it does not.
     */
    private static boolean isCameraFeatureAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    /**
     * Opens a camera with the same index rule as openCamera, but any failure is swallowed and
     * camera keeps its previous value.
     */
    private void openCameraDevice() {
        try {
            if (Camera.getNumberOfCameras() > 1) {
                camera = android.hardware.Camera.open(cameraId);
            } else {
                camera = android.hardware.Camera.open();
            }
        } catch(Exception e){

        }
    }

    /**
     * Release must come first because openCamera does nothing while a camera is still held.
     */
    private void restartCamera() {
        this.releaseCamera();
        this.openCamera();
    }

    /**
     * Static entry points that other classes use to clear the capture flag or re-enable autofocus;
     * the boolean argument has no effect.
     */
    static void resetTakingPicture(TakePictureActivity activity, boolean ignored) {
        activity.isTakingPicture = false;
    }

    static void enableAutoFocus(TakePictureActivity activity, boolean ignored) {
        activity.canAutoFocus = true;
    }

    // 在前置和后置摄像头之间切换
    static void toggleCamera(TakePictureActivity activity) {
        int cameraId;
        if (activity.useFrontCamera) {
            cameraId = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            cameraId = findCameraIndex(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        if (cameraId >= 0) {
            activity.cameraId = cameraId;
            activity.useFrontCamera = !activity.useFrontCamera;
            activity.releaseCamera();
            activity.openCamera();
        }
    }

    /**
     * Instance version of toggleCamera that uses restartCamera for the release and reopen.
     */
    private void switchCamera() {
        int cameraId = 0;
        if (useFrontCamera) {
            cameraId = getBackCameraIndex();
        } else {
            cameraId = getFrontCameraIndex();
        }

        if (cameraId >= 0) {
            this.cameraId = cameraId;
            this.useFrontCamera = !useFrontCamera;
            this.restartCamera();
        }
    }

    private int getFrontCameraIndex() {
        return findCameraIndex(FRONT_CAMERA_FACING);
    }

    private int getBackCameraIndex() {
        return findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the first camera index whose facing matches, or -1 when none does; -1 is the signal
     * callers test before switching.
     */
    private static int findCameraIndex(int facing) {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A bounds-only pass reads the size, then inSampleSize is 2 raised to round(log2(max side /
     * 600)). For 3264 by 2448: 600/3264 is about 0.184, log ratio about 2.44, rounds to 2, sample
     * 4, giving about 816 by 612. Images with no side over 600 decode at full size, and null data
     * returns null.
     */
    private static Bitmap decodeSampledBitmap(byte[] data) {
        Bitmap ret = null;
        if (data == null) { // no op
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            int inSampleSize = 1;
            int minSize = 600;
            if (options.outHeight > minSize || options.outWidth > minSize) {
                inSampleSize = (int) Math.pow(
                        2,
                        (int) Math.round(
                                Math.log(minSize / (double) Math.max(options.outHeight, options.outWidth))
                                        / Math.log(0.5)));
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }

        return ret;
    }

    /**
     * Used when CommonUtils.isSdkAtLeast10 is true; it decodes only the viewport region instead of
     * the whole photo. It returns null for null data or when the region decoder throws
     * IOException.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap decodeRegionBitmap(byte[] data) {
        Bitmap decoded = null;
        if (data == null) { // no op
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            CameraFrame viewport = this.viewport;
            int width = options.outWidth;
            int height = options.outHeight;
            int left;
            int top;
            int right;
            int bottom;
            // Screen frame coordinates are scaled into image pixels. For a wider image the screen
            // axes are swapped, because the preview is shown rotated 90 degrees. Example: width
            // 1600, screenHeight 1920 and frame.top 480 give left 400. In the portrait case, width
            // 1200, screenWidth 1080 and frame.left 90 give left 100.
            if (width > height) {
                // 横向图片，取景框的横纵坐标对调
                left = viewport.frame.top * width / viewport.screenHeight;
                top = viewport.frame.left * height / viewport.screenWidth;
                right = width * viewport.frame.bottom / viewport.screenHeight;
                bottom = height * viewport.frame.right / viewport.screenWidth;
            } else {
                left = viewport.frame.left * width / viewport.screenWidth;
                right = viewport.frame.right * width / viewport.screenWidth;
                top = viewport.frame.top * height / viewport.screenHeight;
                bottom = height * viewport.frame.bottom / viewport.screenHeight;
            }
            Rect frame = new Rect(left, top, right, bottom);

            // Recorded from the full image size, before region decoding; a square image counts as
            // not landscape.
            this.isLandscape = TakePictureActivity.isWider(options.outWidth, options.outHeight);

            // Same power-of-two sample rule as decodeSampledBitmap, with minSize taken from
            // OUTPUT_HEIGHT; the sample applies to the decoded region.
            int inSampleSize = 1;
            int minSize = OUTPUT_HEIGHT;
            if (options.outHeight > minSize || options.outWidth > minSize) {
                inSampleSize = (int) Math.pow(
                        2,
                        (int) Math.round(
                                Math.log(minSize / (double) Math.max(options.outHeight, options.outWidth))
                                        / Math.log(0.5)));
            }

            // The bounds-only options object is reused for the real decode, so inJustDecodeBounds
            // must be switched off here or no pixels would be returned.
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            try {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
                decoded = decoder.decodeRegion(frame, options);
                decoder.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return decoded;
    }

    /**
     * Fallback crop for the full-decode path: it maps the viewport with the same axis-swap rule,
     * draws that rectangle into a new ARGB_8888 bitmap, and recycles source. The caller must use
     * only the returned bitmap afterwards.
     */
    private Bitmap cropToViewport(Bitmap source){
        CameraFrame viewport = this.viewport;
        int width = source.getWidth();
        int height = source.getHeight();
        int left;
        int top;
        int right;
        int bottom;
        if (width > height) {
            // 横向图片，取景框的横纵坐标对调
            left = viewport.frame.top * width / viewport.screenHeight;
            top = viewport.frame.left * height / viewport.screenWidth;
            right = width * viewport.frame.bottom / viewport.screenHeight;
            bottom = height * viewport.frame.right / viewport.screenWidth;
        } else {
            left = viewport.frame.left * width / viewport.screenWidth;
            right = viewport.frame.right * width / viewport.screenWidth;
            top = viewport.frame.top * height / viewport.screenHeight;
            bottom = height * viewport.frame.bottom / viewport.screenHeight;
        }
        Rect frame = new Rect(left, top, right, bottom);

        int widthOfFrame = frame.width();
        int heightOfFrame = frame.height();
        Bitmap result = Bitmap.createBitmap(widthOfFrame, heightOfFrame, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(source, frame, new Rect(0, 0, widthOfFrame, heightOfFrame), null);

        source.recycle();

        return result;
    }

    /**
     * Passes the image to BitmapRotator.transform with a 600 by 600 target. The input is recycled
     * only when a different bitmap comes back, so a returned input is never recycled. The same
     * rule applies to the 90-degree rotation used for landscape images.
     */
    private static void storeCapturedBitmap(Bitmap source, boolean shouldRotate){
        Matrix transform = new Matrix();
        Bitmap scaled = BitmapRotator.transform(transform, source, 600, 600, true);
        if( source != scaled ){
            source.recycle();
        }

        if ( shouldRotate ){
            Bitmap rotated = BitmapRotator.rotate(scaled, 90);
            if( scaled != rotated) {
                scaled.recycle();
            }

            capturedBitmap = rotated;
        } else {
            capturedBitmap = scaled;
        }
    }

    /**
     * Shared result read by later screens or by the caller after RESULT_OK; it is null before any
     * capture or crop, or after onDestroy.
     */
    public static Bitmap getCapturedBitmap(){
        return TakePictureActivity.capturedBitmap;
    }

    // 判断宽是否大于高
    private static boolean isWider(int width, int height){
        return width > height;
    }

    /**
     * Receives the JPEG bytes from the picture callback. The region path sets isLandscape itself.
     * The fallback path decodes the whole image, records the orientation, then crops to the
     * viewport. A null bitmap from either path shows a toast, and proceedAfterCapture is not
     * called.
     */
    protected void onPictureTaken(byte[] data) {
        Bitmap bitmap = null;
        if ( CommonUtils.isSdkAtLeast10() ){
            bitmap = this.decodeRegionBitmap(data);
        }else {
            bitmap = decodeSampledBitmap(data);

            if (bitmap != null) {
                this.isLandscape = isWider(bitmap.getWidth(), bitmap.getHeight());
                bitmap = this.cropToViewport(bitmap);
            }
        }

        if( bitmap != null) {
            boolean rotate = this.isLandscape;
            this.storeCapturedBitmap(bitmap, rotate);

            this.proceedAfterCapture();
        }else{
            CommonUtils.showShortToast(this, "拍照失败，请重试");
        }
    }

    /**
     * 空操作
     */
    private static void doNothing() {
    }
}
