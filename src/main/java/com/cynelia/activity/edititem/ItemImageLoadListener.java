/*
 * Applies a loaded drawable as the buying edit activity's photo, but only when the image loader
 * was not cancelled, the drawable is not null and the activity is not destroyed.
 */
package com.cynelia.activity.edititem;

import android.graphics.drawable.BitmapDrawable;

import com.cynelia.image.DrawableCallback;

final class ItemImageLoadListener
  implements DrawableCallback
{
  final EditBuyingItemActivity activity;

  ItemImageLoadListener(EditBuyingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoaded(BitmapDrawable drawable)
  {
    if ((!this.activity.imageLoader.cancelled) && (drawable != null) && (!this.activity.isDestroyedFlag()))
      this.activity.setPhoto(drawable);
  }
}
