/*
 * Holds a bitmap for rotation and shows it in an ImageView; each rotate call swaps in the rotated
 * result, and getBitmap returns whatever is current so the activity can adopt it on OK.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynelia.R;
import com.cynelia.cropimage.BitmapRotator;

public class RotateContentFragment extends Fragment implements BitmapProvider, RotateListener {

    private Bitmap bitmap;
    private ImageView imageView;
    private boolean modified = false;

    /**
     * The activity passes in a copy of its bitmap, so this fragment holds that copy until
     * getBitmap hands it back.
     */
    public static RotateContentFragment newInstance(Bitmap bmp) {
        RotateContentFragment fragment = new RotateContentFragment();
        fragment.bitmap = bmp;
        return fragment;
    }

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Marks the bitmap for recycling in onDestroy; the activity calls this only on cancel, so a
     * bitmap it has adopted is not freed here.
     */
    @Override
    public final void applyChanges() {
        modified = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_rotate,  null);
        imageView = (ImageView) root.findViewById(R.id.img_content);
        imageView.setImageBitmap(bitmap);
        return root;
    }

    @Override
    public void onDestroyView() {
        imageView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if ( modified && bitmap != null && !bitmap.isRecycled() ) {
            bitmap.recycle();
        }
        bitmap = null;
        super.onDestroy();
    }
    
    /**
     * Skipped between onDestroyView and the next onCreateView, when no ImageView exists.
     */
    private void refreshImage() {
        if ( imageView != null ) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onRotateLeft() {
        // Rotates by -90 degrees; the field changes only when BitmapRotator returns a new object,
        // and the image is refreshed either way.
        Bitmap bmp = BitmapRotator.rotate(bitmap, -90);
        if ( bmp != bitmap ) {
            bitmap = bmp;
        }
        refreshImage();
    }

    @Override
    public final void onRotateRight() {
        Bitmap bmp = BitmapRotator.rotate(bitmap, 90);
        if ( bmp != bitmap ) {
            bitmap = bmp;
        }
        refreshImage();
    }
}
