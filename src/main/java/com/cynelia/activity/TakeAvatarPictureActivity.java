/*
 * Avatar capture built on TakePictureActivity. A captured JPEG is downsampled to a memory budget
 * and mirrored when the front camera was used. It is then written to a temporary file and handed
 * to cropping with a 100 by 100 output. loadCroppedImage puts the cropped result in the static
 * avatarBitmap, and proceedAfterCapture finishes with RESULT_OK.
 */
package com.cynelia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.additem.TakePictureActivity;
import com.cynelia.cropimage.CropImage;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;

import java.io.File;
import java.io.FileOutputStream;

public class TakeAvatarPictureActivity extends TakePictureActivity {
	private final int maxSize = 100;
	/**
	 * Static so the caller can read the cropped avatar after this activity has finished.
	 */
	public static Bitmap avatarBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideAvatarView();
	}
	
	@Override
	protected final int ensurePopup() {
		return R.layout.menu_avatar_photo;
	}
	
	@Override
	protected final void registerAddItemReceiver() {
		
	}

	@Override
	protected final boolean registerReturnHomeReceiver() {
		return true;
	}
	
    private void hideAvatarView() {
        View view = findViewById(R.id.sndHandAvatar);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
	protected final void onPictureTaken(byte[] data) {
    	// The popup is hidden only once cropping has started; on the two failure paths only a
    	// toast is shown.
    	showPopup();
    	Bitmap bitmap = decodeSampledBitmap(data);
		if (bitmap == null) {
			CommonUtils.showShortToast(this, "拍照失败，请重试");
		} else {
			if (useFrontCamera) {
				Bitmap mirroredBitmap = flipAndRotate(bitmap);
				// createBitmap can return the source itself, so the old bitmap is recycled only
				// when a new one was made; otherwise the bitmap still in use would be freed.
				if (bitmap != mirroredBitmap) {
					bitmap.recycle();
					bitmap = mirroredBitmap;
				}
			}
			Uri imageUri = cropToViewport(bitmap);
			if (imageUri == null) {
				CommonUtils.showShortToast(this, "存储临时图片失败");
			} else {
				cropImageFromUri(imageUri);
				hidePopup();
			}
		}
	}

	private Bitmap decodeSampledBitmap(byte[] jpegData) {
		Bitmap result = null;
		if (jpegData != null) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int reqWidth = displayMetrics.widthPixels;
			int reqHeight = displayMetrics.heightPixels;
			// The pixel budget is twice the screen's pixel count; for a 720x1280 screen that is
			// 1,843,200.
			int desiredPixels = reqWidth * reqHeight * 2;	// 内存消耗预计

			BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
			// The first estimate is the smaller integer ratio. For a 3264x2448 image on a 720x1280
			// screen, heightRatio is 2448/1280 = 1 and widthRatio is 3264/720 = 4, so the estimate
			// is 1.
			final int heightRatio = options.outHeight / reqHeight;
			final int widthRatio = options.outWidth / reqWidth;
			options.inSampleSize = Math.min(heightRatio, widthRatio);
			// A ratio is 0 when the image is smaller than the screen in that dimension, so the
			// value is clamped to 1, meaning no downsampling.
			if (options.inSampleSize <= 0) {
				options.inSampleSize = 1;
			}
			
			int orgMemoryUseage = options.outHeight * options.outWidth;
			// The sample size is raised until the decoded pixel count fits the budget. Continuing
			// the example, 7,990,272/1 and 7,990,272/4 = 1,997,568 are both above 1,843,200, while
			// /9 = 887,808 fits, so the result is 3.
			while (orgMemoryUseage / (options.inSampleSize * options.inSampleSize) > desiredPixels) {
				options.inSampleSize++;
			}
			
			options.inJustDecodeBounds = false;
			// The second pass decodes the pixels with the chosen sample size; it returns null for
			// data it cannot decode.
			result = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
			// 这里不对result进行裁剪
		}
		return result;
	}
	
	private Uri cropToViewport(Bitmap orgBitmap) {
		Uri result = null;
		if (orgBitmap != null && !orgBitmap.isRecycled()) {
			// If no temporary file can be created, the method returns null and the caller shows a
			// toast.
			File tmpImageFile = FileCacheManager.createTmpImageFile(this);
			if (tmpImageFile != null) {
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(tmpImageFile);
					// The image is written as JPEG at quality 80, and the source is recycled right
					// after, so the caller must not touch that bitmap again.
					orgBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
					orgBitmap.recycle();
					fileOutputStream.flush();
					fileOutputStream.close();
					result = Uri.fromFile(tmpImageFile);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This close also covers exceptions thrown before the close in the try block;
					// closing an already closed FileOutputStream has no effect.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (Exception fileException) {
						fileException.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	private static Bitmap flipAndRotate(Bitmap src) {
		Matrix matrix = new Matrix();
		Matrix mirror = new Matrix();
		// The matrix is row-major with -1 as the x scale, so it mirrors horizontally. Rotating 180
		// degrees afterwards maps (x, y) to (-x, y) and then to (x, -y), which is a vertical flip
		// overall.
		float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
		mirror.setValues(mirrorY);
		matrix.postConcat(mirror);
		matrix.postRotate(180);
		// The true flag turns on filtering while the matrix is applied.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	
	@Override
	protected final void isMenuShowing() {
		
	}
	
	// 退出回调
	@Override
	protected final void proceedAfterCapture() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected final int getOutputWidth() {
		// Width and height are both 100, which gives a square avatar.
		return maxSize;
	}

	@Override
	protected final int getOutputHeight() {
		return maxSize;
	}

	@Override
	protected final void loadCroppedImage() {
		// The cropped bitmap is read from CropImage's static accessor into the field callers read.
		avatarBitmap = CropImage.getCroppedBitmap();
	}
}
