/*
 * Computes a square viewfinder rectangle in screen pixels and converts it to the matching region
 * of a captured image. The constructor reads the side padding and the top bar height from
 * resources, derives the usable screen area and builds the frame once. frameForBitmap and
 * frameForSize then scale that same frame by an image's size, swapping axes for landscape images.
 */
package com.cynelia.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.cynelia.R;
import com.cynelia.widget.MainRelativeLayout;

public final class CameraFrame {
    /**
     * The default is replaced by a resource dimension in the constructor.
     */
    private int padding = 20;
    public Rect frame = null;
    public int screenWidth, screenHeight;

    public CameraFrame(Context context) {
        Resources resources = context.getResources();
        padding = resources.getDimensionPixelSize(R.dimen.camera_cover_view_frame_margin_left_right);
        int toppaneSize = resources.getDimensionPixelSize(R.dimen.take_picture_bar_height);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The usable height is the layout's minimum measured height minus the top bar; if that
        // exceeds the display height, the display height minus the bar is used instead.
        screenHeight = MainRelativeLayout.minMeasuredHeight - toppaneSize;

        if(screenHeight > dm.heightPixels) {
            screenHeight = dm.heightPixels - toppaneSize;
        }

        initFrame();
    }

    private void initFrame() {
        // Built only once; later calls keep the existing frame, which getFrame hands out as the
        // same object.
        if(frame == null) {
            String canvasSize = "canvas width height: " + screenWidth + " : " + screenHeight;

            int smaller = screenWidth;
            int larger = screenHeight;

            if(screenWidth > screenHeight) {
                smaller = screenHeight;
            }

            // The frame side is the shorter screen edge minus padding on both sides, centered
            // vertically. For example, 1080x1600 with padding 40 gives side 1000, frameY 300 and
            // frame (40, 300, 1040, 1300).
            larger = smaller - padding * 2;
            int frameY = (screenHeight - larger) / 2;
            frame = new Rect(padding, frameY, padding + larger, frameY + larger);

            String frameString = "Frame: " + frame;
        }
    }

    public final Rect getFrame() {
        return frame;
    }

    /**
     * 把在屏幕上的取景框的位置，应用于图片上
     */
    public final Rect frameForBitmap(Bitmap bitmap) {
        int left = 0, top = 0, right = 0, bottom = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A landscape image is treated as the screen turned sideways. The frame's top and bottom
        // scale by image width over screen height, and its left and right by image height over
        // screen width. With the frame above, a 1600x1200 image gives (300, 44, 1300, 1155).
        if(width > height) {
            // 图片的宽度 / 屏幕的高度 = 因子
            left = frame.top * width / screenHeight;
            top = frame.left * height / screenWidth;
            right = frame.bottom * width / screenHeight;
            bottom = frame.right * height / screenWidth;
        }
        else {
            // Portrait images scale each edge directly by image size over screen size; integer
            // division truncates every edge.
            left = frame.left * width / screenWidth;
            top = frame.top * height / screenHeight;
            right = frame.right * width / screenWidth;
            bottom = frame.bottom * height / screenHeight;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * 把在屏幕上的取景框的位置，应用于给定宽高的图片上
     */
    public final Rect frameForSize(int width, int height) {
        // Same mapping as frameForBitmap, but for a size given without a bitmap.
        int left = 0, top = 0, right = 0, bottom = 0;

        if(width > height) {
            // 图片的宽度 / 屏幕的高度 = 因子
            left = frame.top * width / screenHeight;
            top = frame.left * height / screenWidth;
            right = frame.bottom * width / screenHeight;
            bottom = frame.right * height / screenWidth;
        }
        else {
            left = frame.left * width / screenWidth;
            top = frame.top * height / screenHeight;
            right = frame.right * width / screenWidth;
            bottom = frame.bottom * height / screenHeight;
        }

        return new Rect(left, top, right, bottom);
    }
}
