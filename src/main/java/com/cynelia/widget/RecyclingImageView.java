package com.cynelia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * RecyclingImageView是一个对ImageView扩展的类。
 * 设置或移除图片时，会通知CountingBitmapDrawable其显示状态的变化。
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当这个View从Window脱离的时候，清除图片。
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);

        // Clearing goes through setImageDrawable, so the current drawable is marked as no longer
        // displayed before the view detaches.
        super.onDetachedFromWindow();
    }
    
    /**
     * 设置图片时，通知新图片被显示，旧图片不再显示。
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // Notify new Drawable that it is being displayed
        notifyDrawable(drawable, true);

        // Notify old Drawable so it is no longer being displayed
        notifyDrawable(previousDrawable, false);
    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     */
    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        // Only CountingBitmapDrawable and LayerDrawable are acted on; any other drawable, or null,
        // is ignored. Layers are walked recursively, so nested layer drawables are notified too.
        if (drawable instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) drawable).updateDisplayRef(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // Recursively handle LayerDrawables
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
