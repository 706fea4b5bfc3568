package com.cynelia.activity.itemdetail;

/**
 * Result of setting or clearing the favorite: on success the detail is reloaded so the new state shows.
 */
final class FavoriteResponseListener extends ItemDetailSingleResponseListener {
  FavoriteResponseListener(final ItemDetailActivity activity) {
    super(activity);
  }
}
