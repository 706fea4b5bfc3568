/*
 * Pages through one user's items. createRequest builds a UserItemsRequest holding the filter from
 * reset(), the session key and the queried userId, and each builder sets only from and limit.
 * Subclasses change the filter by overriding reset().
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.UserItemsRequest;
import com.cynelia.image.PageData;

import java.util.List;

public class UserItemListLoader extends AdapterDataManager {

  /**
   * Refresh uses this size too, so a refresh asks for 20 items, where AbstractItemListLoader's
   * default is 10.
   */
  private final int pageSize = 20;

  private String userId = null;

  public UserItemListLoader(String userId) {
    super();
    this.userId = userId;
  }

  @Override
  protected final void addAllItems(List items, List newItems) {
    ItemBriefMerger.appendNewBriefs(items, newItems);
  }

  private ItemListRequest createRequest() {
    UserItemsRequest request = new UserItemsRequest();
    request.filter = reset();
    request.sessionId = AuthSession.getAccessKey();
    request.queryUserId = userId;
    return request;
  }

  protected String reset() {
    return "byUser";
  }

  @Override
  protected final PageData buildRefreshRequest() {
    ItemListRequest refreshRequest = createRequest();
    refreshRequest.limit = pageSize;
    refreshRequest.from = 0;
    return refreshRequest;
  }

  @Override
  protected final PageData buildLoadMoreRequest() {
    // Example: with 53 items remaining the limit becomes 20, starting at items.size().
    int myPageSize = getRemainingCount();
    if (myPageSize > pageSize) {
      myPageSize = pageSize;
    }
    ItemListRequest refreshRequest = createRequest();
    refreshRequest.limit = myPageSize;
    refreshRequest.from = items.size();
    return refreshRequest;
  }

  @Override
  protected final PageData buildRequestAt(int position) {
    // Uses the same window rule as AbstractItemListLoader: position 45 gives from 25, limit 20.
    int myPageSize = position;
    int from = 0;
    if (position > pageSize) {
      myPageSize = pageSize;
      from = position - myPageSize;
    }
    ItemListRequest refreshRequest = createRequest();
    refreshRequest.limit = myPageSize;
    refreshRequest.from = from;
    return refreshRequest;
  }
}
