/*
 * Receives an asynchronously loaded image for WeixinShareManager.shareWithImageUrl. It turns that
 * image into a thumbnail and sends the webpage message through the owner. It sends nothing if the
 * owner's cancelled flag is set or the drawable is null. The URL stored as imageUrl is passed to
 * sendWebpage as its page link, and timeline is passed as its isFriend flag.
 */
package com.cynelia.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.cynelia.image.DrawableCallback;

final class ShareImageCallback implements DrawableCallback {

    private final String title;
    private final String description;

    private final String imageUrl;
    private final boolean timeline;

    ShareImageCallback(final WeixinShareManager owner, final String title,
            final String description, 
            final String imageUrl,
            final boolean timeline) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        
        this.imageUrl = imageUrl;
        this.timeline = timeline;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // cancelled is read when the load finishes, not when the request is made. A cancel in
        // between drops the share.
        if (owner.cancelled) {
            return;
        }
        
        // 图片加载完成
        if (drawable != null) {
            // compressThumbnail scales the bitmap to 90 by 90 pixels and encodes it as PNG bytes.
            Bitmap bitmap = drawable.getBitmap();
            byte[] imageData = WeixinShareManager.compressThumbnail(bitmap);
            owner.sendWebpage(title, description, imageUrl,
                    imageData, timeline);
        }
    }
    
    final WeixinShareManager owner;
}
