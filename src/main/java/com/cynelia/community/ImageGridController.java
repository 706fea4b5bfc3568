/*
 * Controls a fixed grid of four image slots inside a parent view, each slot holding an image view
 * and a remove button. The constructor binds the slots once; setImages then redraws them from a
 * Bitmap list, and clicks on the slots become listener calls. A click on the add slot's image
 * calls onAddClick directly, while a remove click first opens a confirmation dialog whose callback
 * later calls onRemoveClick. Clicks are dropped while no listener is set.
 */
package com.cynelia.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.cynelia.R;
import com.cynelia.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageGridController implements OnClickListener {
    /**
     * Number of slots that the draw loops visit. It must match the length of imageIds, or
     * items.get fails for the missing slots.
     */
    protected static final int MAX_COUNT = 4;
    
    protected List items = new ArrayList(4);
    
    private final int[] imageIds = new int[] {
        R.id.first, R.id.second, R.id.third, R.id.fourth
    };
    
    public ImageGridListener listener;
    
    public boolean addable = true;
    
    private Context context;
    
    public ImageGridController(Context context, View parent) {
        this.context = context;
        for (int i = 0; i < imageIds.length; i++) {
            View parentView = parent.findViewById(imageIds[i]);
            ImageHolder holder = new ImageHolder();
            holder.itemView = parentView;
            holder.imageView = (ImageView)parentView.findViewById(R.id.image);
            holder.removeView = parentView.findViewById(R.id.remove);
            holder.removeView.setOnClickListener(this);
            // The slot index is stored as the remove button's tag so that onClick can tell which
            // slot was tapped.
            holder.removeView.setTag(Integer.valueOf(i));
            items.add(holder);
        }
    }
    
    public final void setAddable(boolean addable) {
        this.addable = addable;
    }
    
    /**
     * A null list counts as empty. The first free slot becomes the add button only when addable is
     * set. For example, two bitmaps with addable false show slots 0 and 1 and hide slots 2 and 3.
     */
    public final void setImages(List imageList) {
        int size = imageList == null ? 0 : imageList.size();
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageHolder holder = (ImageHolder)items.get(i);
            if (i < size) {
                holder.imageView.setImageBitmap((Bitmap)imageList.get(i));
                holder.itemView.setVisibility(View.VISIBLE);
                holder.removeView.setVisibility(View.VISIBLE);
                holder.imageView.setOnClickListener(null);
            } else if (i == size) {
                if (addable) {
                    holder.removeView.setVisibility(View.INVISIBLE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.img_add);
                    holder.imageView.setOnClickListener(this);
                } else {
                    holder.imageView.setImageBitmap(null);
                    holder.itemView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.imageView.setImageBitmap(null);
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private ImageHolder createHolder(View view, int index) {
        ImageHolder holder = new ImageHolder();
        holder.itemView = view;
        holder.imageView = (ImageView)view.findViewById(R.id.image);
        holder.removeView = view.findViewById(R.id.remove);
        holder.removeView.setOnClickListener(this);
        holder.removeView.setTag(Integer.valueOf(index));
        return holder;
    }
    
    @Override
    public void onClick(View v) {
        // Only the add slot's image view reaches the first case, because filled slots clear their
        // image click handler when they are drawn.
        switch (v.getId()) {
        case R.id.image:
            if (listener != null) {
                listener.onAddClick();
            }
            break;
        case R.id.remove:
            // The tag was set to the slot index in the constructor, so the confirmation and the
            // later removal refer to that same slot.
            int index = ((Integer)v.getTag()).intValue();
            confirmRemove(index);
            break;
        default:
            break;
        }
    }
    
    private void notifyRemoveClick(int index) {
        if (listener != null) {
            listener.onRemoveClick(index);
        }
    }
    
    private void confirmRemove(final int index) {
        ConfirmDialog.showDeleteImageConfirm(context, new ImageDeleteDialogCallback(this, index));
    }
    
    public final void setListener(ImageGridListener listener) {
        this.listener = listener;
    }
}
