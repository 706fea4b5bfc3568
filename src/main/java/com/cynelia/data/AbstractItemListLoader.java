/*
 * Builds paged requests for a location-filtered item list and keeps extra fields from topic
 * responses for subclasses. Each request starts from the subclass's reset(). buildRequest then
 * adds the filter, session key, categoryId and coordinates, and the refresh, load-more or
 * positioned builder sets from and limit. Fields set through fillPlaceholders, setLatitude and
 * setLongitude are read only when a request is built, so they must be assigned first.
 */
package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.CountedList;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.LocationListRequest;
import com.cynelia.data.mode.itemlist.TopicCategoryResponse;
import com.cynelia.image.PageData;

import java.util.List;

public abstract class AbstractItemListLoader extends AdapterDataManager {

  /**
   * Upper limit for load-more and positioned requests; refresh requests use getPageSize() instead.
   */
  private static final int PAGE_SIZE = 20;
  private static final int DEFAULT_PAGE_SIZE = 10;

  private final String listType = "hot";

  public EmptyListListener emptyListListener;
  public int categoryId = -1;
  /**
   * -999 lies outside any real latitude or longitude, and it is sent unchanged if no setter is
   * called.
   */
  public double latitude = -999;
  public double longitude = -999;
  public List items2 = null;
  public String label = null;
  public String code = null;

  public final void setEmptyListListener(EmptyListListener listener) {
    emptyListListener = listener;
  }

  @Override
  protected final void addAllItems(List items, List newItems) {
    ItemBriefMerger.appendNewBriefs(items, newItems);
  }

    @Override
    protected final void onResponseParsed(BaseResponse response) {
        // Other response types leave items2, label and code as earlier responses set them.
        if(response instanceof TopicCategoryResponse) {
            TopicCategoryResponse resp = (TopicCategoryResponse)response;
            this.items2 = resp.items;
            this.label = resp.category;
            this.code = resp.special;
            onListParamsChanged(resp);
        }
    }

    protected  void onListParamsChanged(TopicCategoryResponse response){
    }

  @Override
  protected final void handleRefreshResponse(BaseResponse response) {
    // The cast throws ClassCastException if a refresh response is not a CountedList.
    CountedList resp = (CountedList)response;

    // An empty refresh clears the list and notifies the listener.
    if (resp.getItems() == null || resp.getItems().size() == 0) {
      clearItems();
      if (emptyListListener != null)
        emptyListListener.onListEmpty();
    }

    // Runs after the clear as well, so the base class still processes the empty response.
    super.handleRefreshResponse(response);
  }

  @Override
  protected final PageData buildRefreshRequest() {
    ItemListRequest req = buildRequest();
    req.from = 0;
    req.limit = getPageSize();

    // Runs after from and limit are set, so a subclass can override them here.
    configureRequest(req);

    return req;
  }

  protected void configureRequest(ItemListRequest req){}

  protected int getPageSize() {
    return DEFAULT_PAGE_SIZE;
  }

  @Override
  protected final PageData buildLoadMoreRequest() {
    // Example: with 53 items remaining the limit becomes 20, starting at the current item count.
    int myPageSize = getRemainingCount();
    if (myPageSize > PAGE_SIZE) {
      myPageSize = PAGE_SIZE;
    }
    ItemListRequest req = buildRequest();
    req.from = items.size();
    req.limit = myPageSize;
    return req;
  }

  @Override
  protected final PageData buildRequestAt(int position) {
    // Requests the window that ends at position: 55 gives from 35, limit 20; 7 gives from 0, limit
    // 7; 0 gives a limit of 0.
    int myPageSize = position;
    int from = 0;
    if (position > PAGE_SIZE) {
      myPageSize = PAGE_SIZE;
      from = position - myPageSize;
    }
    ItemListRequest req = buildRequest();
    req.from = from;
    req.limit = myPageSize;
    return req;
  }

  protected abstract LocationListRequest reset();

  private ItemListRequest buildRequest() {
    LocationListRequest itemListRequest = reset();
    itemListRequest.filter = listType;
    itemListRequest.sessionId = AuthSession.getAccessKey();
    itemListRequest.setDistance(categoryId);
    itemListRequest.latitude = latitude;
    itemListRequest.longitude = longitude;

    // This hook runs before the caller sets from and limit, so any values it writes to those
    // fields are overwritten.
    onRequestPrepared(itemListRequest);
    return itemListRequest;
  }

  protected void onRequestPrepared(ItemListRequest request){}

  /**
   * Stores position as categoryId, which buildRequest passes to setDistance.
   */
  public final void fillPlaceholders(int position) {
    categoryId = position;
  }

  public final void setLatitude(double latitude) {
    this.latitude = latitude;
  }
  public final void setLongitude(double longitude){
    this.longitude = longitude;
  }

  public final List getItems2() {
    return items2;
  }

  public final String getLabel(){
    return label;
  }

  public final String getCode(){
    return code;
  }
}
