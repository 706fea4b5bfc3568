/*
 * Drives the four-slot image grid from Drawable objects instead of Bitmaps, reusing the holders
 * and click handling of ImageGridController. Both methods walk every slot in order and put each
 * into one of three states: an image with its remove button, the add button at the first free
 * slot, or hidden. Unlike the base setImages, the add slot here ignores the addable flag.
 */
package com.cynelia.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cynelia.R;

import java.util.List;

public final class DrawableImageGridController extends ImageGridController {
    
    public DrawableImageGridController(Context context, View parent) {
        super(context, parent);
    }
    
    /**
     * Treats the given index as the count of filled slots. Slots before it keep their remove
     * buttons but lose their drawables, so they stay blank until setDrawables fills them again.
     * For index 2, slots 0 and 1 are blank, slot 2 becomes the add button and slot 3 is hidden.
     */
    public final void notifyRemoved(int index) {
        final int size = index;
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageHolder holder = (ImageHolder)items.get(i);
            if (i < size) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.removeView.setVisibility(View.VISIBLE);
                holder.imageView.setOnClickListener(null);
                holder.imageView.setImageDrawable(null);
            } else if (i == size) {
                holder.removeView.setVisibility(View.INVISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.img_add);
                holder.imageView.setOnClickListener(this);
            } else {
                holder.imageView.setImageBitmap(null);
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	public final void setDrawables(List drawableList) {
        int size = drawableList.size();
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageHolder holder = (ImageHolder)items.get(i);
            if (i < size) {
                holder.imageView.setImageDrawable((Drawable)drawableList.get(i));
                holder.itemView.setVisibility(View.VISIBLE);
                holder.removeView.setVisibility(View.VISIBLE);
                holder.imageView.setOnClickListener(null);
            } else if (i == size) {
                holder.removeView.setVisibility(View.INVISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.img_add);
                holder.imageView.setOnClickListener(this);
            } else {
                holder.imageView.setImageBitmap(null);
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
