/*
 * Decodes, rotates, crops and shrinks photos, from raw image bytes or from media-store image ids,
 * so they end up about 640 pixels wide. Each decode first reads only the bounds and picks a
 * power-of-two sample size from them. It then decodes for real, and rotation and scaleBitmap
 * follow. Each intermediate bitmap is recycled once it has been replaced. For media-store ids the
 * rotation comes from the file's EXIF tag, found by resolving the id to a file path; raw bytes are
 * instead rotated whenever they decode wider than tall.
 */
package com.cynelia.camera;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cynelia.cropimage.BitmapRotator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {
    /**
     * 从字节数据解码图片，最小边不足640时返回null，并缩放到640宽
     */
    public static Bitmap decodeResized(byte[] data, int maxWidth) {
        // Null data returns null at once.
        if(data == null)
            return null;

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int smallerSide;
        // smallerSide is the shorter edge, whichever orientation the bytes are stored in.
        if(options.outHeight > options.outWidth) {
            smallerSide = options.outWidth;
        }
        else {
            smallerSide = options.outHeight;
        }
        // Images whose short edge is under 640 give null, since bitmap is still null here; a
        // bounds pass that cannot read the bytes leaves the sizes below 640 and lands here too.
        if(smallerSide < 640)
            return bitmap;

        int scale = 1;
        // The largest power of two that keeps the smaller side at or above 640. For example, 1280
        // gives 2 and 2560 gives 4.
        if(smallerSide > 640) {
            scale = Integer.highestOneBit(smallerSide / 640);
        }

        // A fresh Options object turns inJustDecodeBounds back off, so this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // For 3264x2448 bytes, the short edge gives 2448/640 = 3 and highestOneBit gives 2, so
        // this decodes about 1632x1224.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 宽大于高的图片旋转90度
        if(bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
            // Continuing the example, 1632x1224 becomes 1224x1632, and scaleBitmap then reduces it
            // to 640x853.
            Bitmap rotated = BitmapRotator.rotate(bitmap, 90);
            // Only when the rotator made a new bitmap is the landscape original recycled; if it
            // returned the same object, nothing is freed.
            if(rotated != bitmap) {
                if(!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
        }

        // 缩小到640宽
        bitmap = scaleBitmap(bitmap, 640);

        return bitmap;
    }

    /**
     * Shrinks to the given width and keeps the aspect ratio. A null bitmap, or one not wider than
     * width, is returned unchanged, so this never enlarges. When it does shrink, the input is
     * recycled, so callers must keep only the returned bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if(bitmap != null && bitmap.getWidth() > width) {
            // Height by integer division: 1224x1632 at width 640 gives 640*1632/1224 = 853.
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            // RGB_565 has no alpha channel, so any transparency in the source is lost.
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, width, height), null);
            if(bitmap != newBitmap) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
        }

        return bitmap;
    }

    /**
     *  按图片的EXIF方向旋转图片，并缩放到640宽
     */
    public static Bitmap loadRotatedBitmap(Context ctxt, int id, int frameSize) {
        // Check the rotation of the image and display it properly
        int orientation = getImageRotation(id, ctxt);
        // Content URI for the media-store row with this id; the same URI is opened twice below.
        Uri u = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        InputStream in = null;

        try {
            in = ctxt.getContentResolver().openInputStream(u);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            // This bounds pass consumes the first stream, which is why it is closed and reopened
            // before the real decode.
            BitmapFactory.decodeStream(in, null, o);

            int possibleWidth = 0;
            // For 90 or 270 degrees the stored height becomes the final width, so the sample size
            // follows the width after rotation. For example, stored 4000x3000 at 90 degrees gives
            // 3000/640 = 4 and highestOneBit 4, so it decodes to 1000x750.
            if(orientation == 90 || orientation == 270) {
                possibleWidth = o.outHeight;
            }
            else {
                possibleWidth = o.outWidth;
            }

            int scale = 1;
            if(possibleWidth > 640) {
                scale = Integer.highestOneBit(possibleWidth / 640);
            }

            o = new BitmapFactory.Options();
            o.inSampleSize = scale;

            in.close();
            in = ctxt.getContentResolver().openInputStream(u);
            Bitmap b = BitmapFactory.decodeStream(in, null, o);

            // Rotates through a matrix with filtering on; the unrotated bitmap is recycled
            // whenever a new one was made.
            if(b != null && orientation != 0) {
                Matrix m = new Matrix();
                m.preRotate(orientation);
                Bitmap newBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                if(b != newBitmap) {
                    b.recycle();
                    b = newBitmap;
                }
            }

            // In the example the rotated 750x1000 becomes 640x853.
            b = scaleBitmap(b, 640);

            return b;
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            // Closes whichever stream is still open, which on the success path is the reopened
            // one.
            if(in != null) {
                try {
                    in.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Resolves a content URI to the DATA column of its first row. It returns null for a null URI,
     * a null cursor or no rows, and the cursor is closed on both paths.
     */
    private static String getRealPathFromUri(Uri contentUri, Context context) {
        if(contentUri == null)
            return null;

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
        else {
            if(cursor != null)
                cursor.close();
            return null;
        }
    }
    /**
     * 获得图片的旋转角度, 传入图片id
     */
    private static int getImageRotation(int imageId, Context context) {
        // Any failure to find a path or to read EXIF falls back to 0 degrees, so the image is
        // shown unrotated.
        Uri u = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
        try {
            String filePath = getRealPathFromUri(u, context);
            if(filePath != null) {
                return getExifRotation(filePath);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获得图片的旋转角度, 传入真实路径
     */
    public static int getExifRotation(String filepath) throws IOException {
        // A missing tag reads as ORIENTATION_NORMAL, which maps to 0; the ExifInterface
        // constructor can throw IOException to the caller.
        if(filepath == null)
            return 0;
        ExifInterface exif = new ExifInterface(filepath);
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        return exifOrientationToDegrees(exifOrientation);
    }

    /**
     * Only the three pure rotations map to degrees; mirrored or transposed orientations and
     * unknown values give 0.
     */
    private static int exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * 传入 imageId, 查看图片是不是太小
     * @return true: ok, false: too small
     */
    public static boolean isImageLargeEnough(Context ctxt, int id, int frameSize) {
        Uri u = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        InputStream in = null;

        try {
            in = ctxt.getContentResolver().openInputStream(u);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            // Only the bounds are read, so no pixels are allocated for this check.
            BitmapFactory.decodeStream(in, null, o);

            int width = o.outWidth;
            int height = o.outHeight;

            // Both sides must be at least 300 pixels, so 299x4000 fails; a missing image also ends
            // in false after the catch.
            if(width < 300 || height < 300)
                return false;

            return true;
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Crops a bitmap into a centered square, and scales the cropped image to a square of newSize.
     *
     * @param newSize
     *            the width/height of the square
     */
    public static Bitmap cropCenterSquare(Bitmap source, int newSize) {
        // A null or recycled source or a non-positive size gives null. The source is never
        // recycled here, so freeing it stays with the caller.
        if(source == null || source.isRecycled() || newSize <= 0)
            return null;

        // Create an empty bitmap with the desired square dimensions.
        Bitmap result = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        // The region of the image that we want to copy to the new bitmap.
        final Rect srcRect;
        // Our drawing region, the whole result.
        final Rect destRect;

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        if(srcWidth < srcHeight) {
            // Portrait.
            int margin = (srcHeight - srcWidth) / 2;
            // Portrait 600x1000 gives margin 200 and source rows 200 to 800. With an odd
            // difference the half pixel is dropped, so 600x1001 keeps rows 200 to 800 and loses
            // one extra row at the bottom.
            srcRect = new Rect(0, margin, srcWidth, margin + srcWidth);
        }
        else if(srcWidth == srcHeight) {
            // Square image.
            srcRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        else {
            // Landscape.
            int margin = (srcWidth - srcHeight) / 2;
            // Landscape mirrors this on columns: 1000x600 keeps columns 200 to 800.
            srcRect = new Rect(margin, 0, margin + srcHeight, srcHeight);
        }

        destRect = new Rect(0, 0, newSize, newSize);
        // drawBitmap scales the square region to newSize by newSize, shrinking or enlarging as
        // needed.
        new Canvas(result).drawBitmap(source, srcRect, destRect, null);

        return result;
    }

    /**
     * Decodes the full image, crops a centered 100x100 square from it, then recycles the full-size
     * decode. Undecodable bytes give null, because cropCenterSquare rejects a null source.
     */
    public static Bitmap makeThumbnail(byte[] data, int height) {
        if(data == null)
            return null;

        Bitmap b1 = BitmapFactory.decodeByteArray(data, 0, data.length, null);
        Bitmap b2 = BitmapUtil.cropCenterSquare(b1, 100);

        if(b1 != null && b1 != b2) {
            b1.recycle();
        }

        return b2;
    }
}
