package com.cynelia.activity.itemdetail;

/**
 * Result of marking the deal complete: on success the detail is reloaded so the new state shows.
 */
final class CompleteDealListener extends ItemDetailSingleResponseListener {
  CompleteDealListener(final ItemDetailActivity activity) {
    super(activity);
  }
}
