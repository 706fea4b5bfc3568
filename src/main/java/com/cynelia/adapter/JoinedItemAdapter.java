/*
 * Builds list rows for joined items from a RelatedDataManager bound in the constructor. Each row
 * shows a title, price, thumbnail, join-type label and state label. getView inflates a row once
 * and caches its children in an ItemViewHolder. On every bind it stores the row position as the
 * tag of the delete button and of the whole-row view, so onClick can turn a tap back into a
 * position. Delete taps go to the inherited confirmDelete, and row taps go to the host's
 * onItemSelected. That host also supplies the home lock that swipe layouts attach to and that
 * onItemsRefreshed clears.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.RelatedDataManager;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.JoinedType;
import com.cynelia.data.mode.MyJoinedItem;
import com.cynelia.image.ImageLoader;
import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * Prepares the view for an item with my action. 
 * 
 *
 */
public final class JoinedItemAdapter extends ItemActionsAdapter implements View.OnClickListener {

	/**
	 * Host for row selection and the home lock. It stays null until setListener is called, and
	 * while it is null a row tap selects nothing and newly inflated rows get no lock.
	 */
	private ItemActionHost listener3;
	private final String recommendedLabel = "推荐过";
	private final String bargainedLabel = "侃过价";
	private final String consultedLabel = "咨询过";
	private final String negotiableLabel = "价格面议";
	private final String priceLabelPrefix = "价格￥";
	private final String deleteLabel = "删除";
	private final String cannotDeleteLabel = "暂时无法删除";
	
	/**
	 * Each adapter binds its own new RelatedDataManager as the data set, while images go through
	 * the shared default loader.
	 */
	public JoinedItemAdapter(final Context context) {
		
		this.context = context;
		bindDataSet(new RelatedDataManager());
		
		imageLoader = ImageLoader.getDefault();
	}
	
	
	private Context context;
	private ImageLoader imageLoader;

    @Override
    public final void onClick(final View view) {

    	// Both clickable views carry their row position as an Integer tag set in getView, so this
    	// one lookup serves either branch.
    	final int deleteIndex = (Integer)view.getTag();
    	switch (view.getId()) {
    	case R.id.right_button:
    		confirmDelete(deleteIndex, context);
    		break;
    	case R.id.entire_row:
			// getItem can yield null and the host may be unset; in either case the tap does
			// nothing.
			ItemBrief item = (ItemBrief) getItem(deleteIndex);
			if (item != null && listener3 != null) {
				listener3.onItemSelected(item.itemId);
			}
    		break;
		}
    }


	private void selectItemAt(final int position) {
		
		ItemBrief item = (ItemBrief) getItem(position);
		if (item != null && listener3 != null) {
			listener3.onItemSelected(item.itemId);
		}
	}
    
	
	@Override
	protected final void onItemsRefreshed() {
		
		// A missing host or lock surfaces as a caught NullPointerException that is only printed,
		// so the superclass refresh still runs afterwards.
		try {
		
			listener3.getHomeLock().setDrawer(null);
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		super.onItemsRefreshed();
	}
	
	
	/**
	 * Get the {@link HomeLockTouchFrameLayout}, and set drawer to null. 
	 */
	private void releaseLockQuietly() {
		
		try {
			
			listener3.getHomeLock().setDrawer(null);
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	
    @Override
    public final View getView(final int position, final View row, final ViewGroup root) {

    	final int itemIndex = position;    	
    	checkLoadPosition(itemIndex);
    	View view = row;    	
    	
    	// The view is not recycled, we need to initialize the convertView
    	if (view == null) {

    		view = LayoutInflater.from(context).inflate(R.layout.my_joined_list_item, null);

    		final ItemViewHolder viewHolder = new ItemViewHolder();    		
    		viewHolder.image = (ImageView) view.findViewById(R.id.thumbnail);
    		viewHolder.titleView = (TextView) view.findViewById(R.id.title);
    		viewHolder.priceView = (TextView) view.findViewById(R.id.price);
    		viewHolder.stateView = (TextView) view.findViewById(R.id.state);
    		viewHolder.typeView = (TextView) view.findViewById(R.id.type);
    		viewHolder.deleteView = (TextView) view.findViewById(R.id.right_button);
    		viewHolder.deleteView.setOnClickListener(this);
    		
        	// We have the layout that supports the swipe
    		viewHolder.swipeLayout = (HorizontalDrawerFrameLayout) view.findViewById(R.id.swipe);
        	// The lock is attached only here, at inflation, so rows created before setListener is
        	// called keep no lock even after the host is set.
        	if (listener3 != null) {
        	    viewHolder.swipeLayout.setLockLayout(listener3.getHomeLock());
        	}        	
    		viewHolder.actionView = view.findViewById(R.id.entire_row);
    		viewHolder.actionView.setOnClickListener(this);
    		
    		viewHolder.deleteView.setSelected(true);
    		viewHolder.deleteView.setText(deleteLabel);
    		view.setTag(viewHolder);
    	}
    	
    	// The keyed tag keeps the position apart from the plain tag, which holds the
    	// ItemViewHolder.
    	view.setTag(R.id.tag_position, itemIndex);
		final ItemBrief item = (ItemBrief) getItem(itemIndex);
		final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		// onClick reads these tags, so they are refreshed on every bind and not only when the row
		// is inflated.
		viewHolder.deleteView.setTag(itemIndex);
		viewHolder.actionView.setTag(itemIndex);
		viewHolder.swipeLayout.reset();

    	// Populate UI fields with data here
		if (item != null) {
			
			viewHolder.titleView.setText(item.itemName);
			
			int price = item.itemPrice;
			String priceString = null;
			// A price of 0 shows the negotiable label, and 150 shows the prefix followed by 150. A
			// negative price sets null text and leaves the field empty.
			if (price == 0) {
				
				priceString = negotiableLabel;
				
			} else if (price > 0) {
				
				priceString = priceLabelPrefix + price;
			}
			viewHolder.priceView.setText(priceString);			
			
			
			String thumbnail = item.smallImageUrl;
			// A URL loads that image. With no URL, an item not for sale gets the fixed default
			// image and an item for sale gets no image, so a recycled row does not keep the
			// previous picture.
			if (thumbnail != null) {
    		    imageLoader.display(viewHolder.image, thumbnail);
    		    
    		} else if (!item.forSale) {
    			
    			imageLoader.display(viewHolder.image, "request_default_normal.jpg");
    		} else {
    			viewHolder.image.setImageDrawable(null);
    		}
			
			// Every item in this data set must be a MyJoinedItem for this cast. A type with no
			// case in setJoinedTypeLabel leaves the previous text in place.
			setJoinedTypeLabel(viewHolder.typeView, ((MyJoinedItem) item).joinedType);
            // Order matters: the delete button is restored first because bindItemState can only
            // hide it, and does so only in the buyer's pending states.
            showDeleteButton(viewHolder);
            bindItemState(viewHolder, item);
		}
    	
		return view;
    }


	/**
	 * Inflates a row and caches its child views in an {@link ItemViewHolder}.
	 */
	private View inflateItemView() {

		View view = LayoutInflater.from(context).inflate(R.layout.my_joined_list_item, null);

		final ItemViewHolder viewHolder = new ItemViewHolder();
		viewHolder.image = (ImageView) view.findViewById(R.id.thumbnail);
		viewHolder.titleView = (TextView) view.findViewById(R.id.title);
		viewHolder.priceView = (TextView) view.findViewById(R.id.price);
		viewHolder.stateView = (TextView) view.findViewById(R.id.state);
		viewHolder.typeView = (TextView) view.findViewById(R.id.type);
		viewHolder.deleteView = (TextView) view.findViewById(R.id.right_button);
		viewHolder.deleteView.setOnClickListener(this);

		viewHolder.swipeLayout = (HorizontalDrawerFrameLayout) view.findViewById(R.id.swipe);
		if (listener3 != null) {
			viewHolder.swipeLayout.setLockLayout(listener3.getHomeLock());
		}
		viewHolder.actionView = view.findViewById(R.id.entire_row);
		viewHolder.actionView.setOnClickListener(this);

		viewHolder.deleteView.setSelected(true);
		viewHolder.deleteView.setText("删除");
		view.setTag(viewHolder);
		return view;
	}


	private static void showDeleteButton(final ItemViewHolder holder) {
		
		holder.deleteView.setSelected(true);
		holder.deleteView.setText("删除");
	}


	/**
	 * Marks the button unselected and swaps in the other label, the look used while deletion is
	 * not offered.
	 */
	private static void hideDeleteButton(final ItemViewHolder holder) {
		
		holder.deleteView.setSelected(false);
		holder.deleteView.setText("暂时无法删除");
	}


	/**
	 * Fills a row created by {@link #inflateItemView()} with the item at the position.
	 */
	private void bindItemView(final View view, final int position) {

		view.setTag(R.id.tag_position, position);
		final ItemBrief item = (ItemBrief) getItem(position);
		final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		viewHolder.deleteView.setTag(position);
		viewHolder.actionView.setTag(position);
		viewHolder.swipeLayout.reset();

		if (item != null) {

			viewHolder.titleView.setText(item.itemName);
			viewHolder.priceView.setText(formatPrice(item.itemPrice));

			String thumbnail = item.smallImageUrl;
			if (thumbnail != null) {
				imageLoader.display(viewHolder.image, thumbnail);

			} else if (!item.forSale) {

				imageLoader.display(viewHolder.image, "request_default_normal.jpg");
			}

			setJoinedTypeLabel(viewHolder.typeView, ((MyJoinedItem) item).joinedType);
			bindItemState(viewHolder, item);
		}
	}


	private static String formatPrice(final int price) {

		String priceString = null;
		if (price == 0) {
			priceString = "价格面议";
		} else if (price > 0) {
			priceString = "价格￥" + price;
		}
		return priceString;
	}


	private static void setJoinedTypeLabel(
			final TextView textView, final JoinedType joinedType) {
		
		// Each of the three handled types sets its own label; any other value leaves the text
		// untouched.
		switch (joinedType) {
		case BARGAINED:
			textView.setText("侃过价");
			break;
		case ASKED:
			textView.setText("咨询过");
			break;
		case LIKED:
			textView.setText("推荐过");
			break;
		default:
			break;
		}
	}


	/**
	 * Returns true only when the item has a buyer whose uid is non-null and equals AuthSession's
	 * user name; with no buyer or no uid the result is false.
	 */
	private static boolean isBuyerSelf(final ItemBrief item) {

		if (item.itemBuyer != null) {
			String buyerUid = item.itemBuyer.getUid();
			if (buyerUid != null && buyerUid.equals(AuthSession.getUserName())) {
				return true;
			}
		}
		return false;
	}


	private void bindItemState(final ItemViewHolder holder, final ItemBrief item) {
		
		// For waiting-confirmation and complained items, the buyer gets a prompt and a hidden
		// delete button, while anyone else sees the completed label. In the TBD state only the
		// buyer loses the delete button, and the text comes from a string resource. A state with
		// no case leaves the previous text.
		switch (item.itemState) {
		case eItemStateRejcted:
			holder.stateView.setText("卖家不同意交易，交易失败");
			break;
		case eItemStateWaitingConfirmation:
		case eItemStateComplained:
			if (isBuyerSelf(item)) {
				holder.stateView.setText("等待您确认收货");
				hideDeleteButton(holder);
			} else {
				holder.stateView.setText("已完成");
			}
			break;
		case eItemStateTBD:
			if (isBuyerSelf(item)) {
				hideDeleteButton(holder);
			}
			holder.stateView.setText(R.string.item_state_TBD);
			break;
		case eItemStateAgreeRefund:
		case eItemStateComplete:
		case eItemStateAppliedForRefund:
		case eItemStateFinished:
		case eItemStateRejectRefund:
		case eItemStateSuccess:
			holder.stateView.setText("已完成");
			break;
		// An open item shows one of two labels, chosen by forSale.
		case eItemStateOpen:
			String stateString = "求购中";
			if (item.forSale) {
				stateString = "出售中";
			}
			holder.stateView.setText(stateString);
			break;
		case eItemStateClosed:
		case eItemStateOutdated:
			holder.stateView.setText("本交易已关闭");
			break;
		}
	}

    /**
     * Call this before the list shows rows, since getView wires the lock only into rows inflated
     * after the host is set.
     */
    public final void setListener(final ItemActionHost listener) {
    	listener3 = listener;
    }
}
