/*
 * Base list adapter that turns user actions on an item (delete, like, location submission, setting
 * a flag) into server requests, each carrying a callback object that holds this adapter, the
 * position and the item it was started for. Each callback checks hasItemAt before changing list
 * state, so a reply that arrives after the list has shifted leaves the rows alone. The location
 * and flag requests work in two steps: their callback, on success, calls updateItem, whose
 * ItemDetailCallback then hands the returned ItemDetail to onDetailLoaded.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.DeleteItemRequest;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.LikeItemRequest;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.LocationHelper;
import com.cynelia.widget.ConfirmDialog;

public abstract class ItemActionsAdapter extends BaseListAdapter{
	
	/**
	 * Only shows the dialog; the delete itself runs from DeleteConfirmListener2 once the right
	 * button is pressed.
	 */
	protected final void confirmDelete(int position, Context ctx) {
		ConfirmDialog.showDeleteTradeConfirm(ctx, new DeleteConfirmListener2(this, position));
	}

	protected final void deleteItem(int position) {
		// Without an access key nothing is sent and nothing is reported; the method just returns.
		if (AuthSession.getAccessKey() != null) {
			ItemBrief item = (ItemBrief) this.getItem(position);
			if (item != null) {
				this.notifyListenerEmpty();
				String itemId = item.itemId;
				WebResponseListener listener = new DeleteResponseHandler(this,position, item);
				DeleteItemRequest request = new DeleteItemRequest();
				request.itemId = itemId;
				request.sessionId = AuthSession.getAccessKey();
				request.listener = listener;
				request.send();
			}
		}
	}

	protected void onItemsRefreshed() {
		// With no items left, the listener, when set, shows its empty state before the data-set
		// notification; both branches notify.
		if (getCount() == 0) {
			if(listener != null){
				listener.showEmptyState();
			}
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}

	protected final void likeItem(int position) {
		// Unlike deleteItem, a missing access key produces a warning instead of a silent return.
		if (AuthSession.getAccessKey() == null) {
			onWarning("登录之后才能推荐~");
		} else {
			ItemBrief item = (ItemBrief) this.getItem(position);
			// An item already liked is skipped, so a second tap sends no request.
			if (item != null && !item.itemLiked) {
				this.notifyListenerEmpty();
				String itemId = item.itemId;
				WebResponseListener listener = new LikeResponseHandler(this,
						position, item);
				LikeItemRequest request = new LikeItemRequest();
				// The item id goes both into the builder's requestId and into itemId.
				request.requestBuilder.requestId = itemId;
				request.itemId = itemId;
				request.sessionId = AuthSession.getAccessKey();
				request.source = null;
				request.listener = listener;
				request.send();
			}
		}
	}

	protected final void loadItemDetail(int itemIndex) {
		this.notifyListenerEmpty();
		// Precondition: itemIndex must hold a non-null item, since item.itemId is read without a
		// check.
		ItemBrief item = (ItemBrief) this.getItem(itemIndex);
		LoginCallback callback = new ItemRefreshCallback(this, itemIndex, item);
		// The current longitude and latitude are sent with the id; ItemRefreshCallback continues
		// with updateItem on success.
		ApiRequests.submitGeoWithCallback(item.itemId,
				LocationHelper.getLongitude(), LocationHelper.getLatitude(),
				callback);
	}

	protected final void setItemFlag(int itemIndex, boolean state) {
		this.notifyListenerEmpty();
		ItemBrief item = (ItemBrief) this.getItem(itemIndex);
		LoginCallback callback = new ItemToggleCallback(this, itemIndex, item);
		// ItemToggleCallback continues with updateItem on success, the same follow-up as
		// loadItemDetail.
		ApiRequests.submitBooleanWithCallback(item.itemId, state, callback);
	}

	protected final void updateItem(int itemIndex, ItemBrief item) {
		this.notifyListenerEmpty();
		// The item passed in, not a fresh getItem lookup, is what ItemDetailCallback compares
		// against and hands to onDetailLoaded.
		WebResponseListener callback = new ItemDetailCallback(this, itemIndex, item);
		ApiRequests.submitDelete(item.itemId, callback);
	}
	
	/**
	 * Empty by default, so returned detail is dropped unless a subclass overrides this.
	 */
	protected void onDetailLoaded(ItemBrief item, ItemDetail itemDetail) {
	}
	
	/**
	 * Called by ItemDetailCallback right after onDetailLoaded.
	 */
	protected void notifyItemsChanged() {
		this.notifyDataSetChanged();
	}

	/** Whether the given item still sits at the given position of the list. */
	boolean hasItemAt(int position, ItemBrief item) {
		boolean bl = false;
		// A position at or past getCount, for example position 5 in a five-entry list, counts as
		// no longer present.
		if (position >= getCount()) {
			bl = false;
		} else {
			ItemBrief listItem = (ItemBrief) this.getItem(position);
			if (listItem == null) {
				bl = false;
			} else {
				// Matching is by itemId string equality, so a reloaded copy of the same item still
				// counts as present.
				bl = listItem.itemId.equals(item.itemId);
			}
		}
		return bl;
	}
	
}
