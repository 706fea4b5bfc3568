/*
 * Holds the three views of one grid slot; the grid controller fills them in.
 */
package com.cynelia.community;

import android.view.View;
import android.widget.ImageView;

final class ImageHolder {
    
    public View itemView;
    
    public ImageView imageView;
    
    public View removeView;
}
