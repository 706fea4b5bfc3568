/*
 * An Android list adapter that shows the user's own listings, both items for sale and purchase
 * requests, from a MineItemManager data set that it creates and binds itself. For each row,
 * getView chooses a tag, a price label, a photo, a status text, a delete label and up to two
 * action buttons from the item's forSale flag and ItemState. Every clickable view in every row is
 * wired to this adapter's onClick. onClick finds the item through the position tag set at bind
 * time, then sends the tap to a network request, the ItemActionListener2, the host, or the
 * superclass's flag and detail helpers. setActionHandler should be called before rows are
 * inflated, because a drawer gets the host's lock layout only when its row is first created.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.MineItemManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MySellingItem;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.LocationHelper;
import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * The single click listener for every button in every row. It relies on the superclass for
 * getItem, getCount, checkLoadPosition, confirmDelete, showResult, setItemFlag, loadItemDetail,
 * notifyListenerEmpty and updateItem.
 */
public final class MySellingAdapter extends ItemActionsAdapter implements
		View.OnClickListener {

	private static final String textNegotiable = "价格面议";
	/**
	 * Prefix for a positive price on any item not in Complete or Finished state.
	 */
	private static final String textPrice = "价格￥";
	/**
	 * Prefix used instead of textPrice when the state is Complete or Finished, so the number is
	 * shown as earnings.
	 */
	private static final String textIncome = "收入￥";
	private static final String textEdit = "编  辑";
	private static final String textAgreeTrade = "同意交易";
	private static final String textRejectTrade = "拒绝交易";
	private static final String textAgreeRefund = "同意退款";
	private static final String textRejectRefund = "拒绝退款";
	private static final String textRelist = "重新上架";
	private static final String textDelete = "删除";
	/**
	 * Delete label paired with a deselected delete button; onClick ignores taps on a deselected
	 * delete button, so this label marks delete as disabled.
	 */
	private static final String textCannotDelete = "暂时无法删除";
	private static final String textTradeDone = "交易已完成";
	/**
	 * Host that supplies the lock layout for row drawers and receives drawer-handle taps; may be
	 * null, and getView and onClick check for that.
	 */
	private ItemActionHost actionHandler;
	Context context;
	/**
	 * Created in the constructor and bound as this adapter's data set; notifyItemsChanged and
	 * onItemsRefreshed reorder it in place with moveOpenItemsFirst.
	 */
	private MineItemManager dataSource;
	private ImageLoader imageLoader;

	/**
	 * The adapter always starts with its own fresh MineItemManager rather than one passed in, so
	 * callers fill data through the superclass binding. Images go through the shared default
	 * ImageLoader.
	 */
	public MySellingAdapter(Context context) {
		super();
		this.context = context;
		dataSource = new MineItemManager();
		bindDataSet(dataSource);
		imageLoader = ImageLoader.getDefault();
	}

	/**
	 * Positions at or past getCount are ignored and null items are skipped; only in-range,
	 * non-null items are handed to updateItem with their position. Negative positions are not
	 * checked here.
	 */
	public final void handleItemAt(int position) {
		if (position < getCount()) {
			ItemBrief item = (ItemBrief) getItem(position);
			if (item != null) {
				updateItem(position, item);
			}
		}
	}

	/**
	 * Reorders before notifying so the list redraws with open items first; with no data source
	 * nothing is reordered or redrawn.
	 */
	@Override
	public final void notifyItemsChanged() {
		if (dataSource != null) {
			dataSource.moveOpenItemsFirst();
			notifyDataSetChanged();
		}
	}

	@Override
	protected final void onItemsRefreshed() {
		// release the drawer held open by the host
		try {
			actionHandler.getHomeLock().setDrawer(null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// The reorder comes before the superclass call, so the refresh handling in the superclass
		// runs on the reordered list.
		if (dataSource != null) {
			dataSource.moveOpenItemsFirst();
		}
		super.onItemsRefreshed();
	}

	public final void setActionHandler(ItemActionHost actionHandler2) {
		actionHandler = actionHandler2;
	}

	/**
	 * Receives primary and secondary actions from onClick; may be null, and each caller checks it
	 * first.
	 */
	ItemActionListener2 listener4;

	public final void setListener(ItemActionListener2 l) {
		listener4 = l;
	}

	private void clearActionHandler() {
		try {
			actionHandler.getHomeLock().setDrawer(null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates and wires a row only when no recycled view is given, then binds position tags, the
	 * drawer and every visible field from the item on each call.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		checkLoadPosition(position);
		// The holder is built once per inflated row and stored as the view's tag; recycled rows
		// reuse it from getTag below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_selling, null);
			ItemViewHolder2 holder = new ItemViewHolder2();
			holder.photo = (ImageView) convertView
					.findViewById(R.id.my_selling_item_photo);
			holder.title = (TextView) convertView
					.findViewById(R.id.my_selling_item_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.my_selling_item_price);
			holder.status = (TextView) convertView
					.findViewById(R.id.my_selling_item_status);
			holder.primaryButton = (TextView) convertView
					.findViewById(R.id.my_selling_function_button);
			// Primary, secondary, delete and drawer-handle views all share this adapter as
			// listener; onClick tells them apart by view id.
			holder.primaryButton.setOnClickListener(this);
			holder.secondaryButton = (TextView) convertView
					.findViewById(R.id.my_selling_edit_button);
			holder.secondaryButton.setOnClickListener(this);
			holder.stateTag = (TextView) convertView
					.findViewById(R.id.my_selling_item_state_tag);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.my_selling_item_delete_button);
			holder.deleteButton.setOnClickListener(this);
			holder.assuranceView = (View) convertView
					.findViewById(R.id.assurance_flag);
			holder.dayimaView = (View) convertView
					.findViewById(R.id.dayima_flag);
			holder.drawer = (HorizontalDrawerFrameLayout) convertView
					.findViewById(R.id.drawer);
			// The lock layout is attached only here, at inflation, so rows inflated while
			// actionHandler is null never receive one.
			if (actionHandler != null) {
				holder.drawer.setLockLayout(actionHandler.getHomeLock());
			}
			holder.selectView = (View) convertView
					.findViewById(R.id.my_selling_item_drawer_handle);
			holder.selectView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		MySellingItem item = (MySellingItem) getItem(position);

		ItemViewHolder2 mHolder = (ItemViewHolder2) convertView.getTag();
		// Tags are rewritten on every bind because a recycled row may now show a different
		// position; onClick reads these tags to find which item was tapped.
		mHolder.primaryButton.setTag(Integer.valueOf(position));
		mHolder.secondaryButton.setTag(Integer.valueOf(position));
		mHolder.deleteButton.setTag(Integer.valueOf(position));
		mHolder.selectView.setTag(Integer.valueOf(position));
		// The drawer is reset on every bind, before the null check, so it happens even when the
		// item is null.
		mHolder.drawer.reset();
		// For a null item only the tags and drawer are updated; the text fields keep whatever the
		// row showed before.
		if (item != null) {
			// Only Open and TBD count as in progress for the tag; every other state, including
			// refund and complaint states, shows the ended text.
			if(item.showTag){
				mHolder.stateTag.setVisibility(View.VISIBLE);
				if(item.itemState == ItemState.eItemStateOpen || item.itemState == ItemState.eItemStateTBD){
					mHolder.stateTag.setText("进行中");
				}else{
					mHolder.stateTag.setText("已结束");
				}
			}else{
				mHolder.stateTag.setVisibility(View.GONE);
			}
			mHolder.title.setText(item.itemName);
			int price = item.itemPrice;
			String priceStr = null;
			ItemState state = item.itemState;
			// A price of 0 shows the negotiable text. A positive price gets a prefix, for example
			// 150 becomes 收入￥150 in Complete or Finished state and 价格￥150 otherwise, Success
			// included. A negative price leaves priceStr null, which empties the TextView.
			if (price == 0) {
				priceStr = "价格面议";
			} else if (price > 0) {
				if (state == ItemState.eItemStateComplete
						|| state == ItemState.eItemStateFinished) {
					priceStr = textIncome + price;
				} else {
					priceStr = textPrice + price;
				}
			}
			mHolder.price.setText(priceStr);
			String url = item.smallImageUrl;
			// Request items without an image get a bundled default. For-sale items without a URL
			// have the photo cleared.
			if (url != null) {
				imageLoader.display(mHolder.photo, url);
			} else if (!item.forSale) {
				imageLoader.display(mHolder.photo, "request_default_normal.jpg");
			} else {
				mHolder.photo.setImageDrawable(null);
			}

			// The assurance flag is set both ways on every bind, so a recycled row never keeps the
			// previous item's flag.
			if (item.isJoinedAssurance()) {
				mHolder.assuranceView.setVisibility(View.VISIBLE);
			} else {
				mHolder.assuranceView.setVisibility(View.GONE);
			}

			// Purchase requests always get an enabled delete button and never show the
			// isFromDayima flag; only their Open state offers the edit button.
			if (!item.forSale) {// 如果是求购信息
				showDeleteButton(mHolder);
				mHolder.dayimaView.setVisibility(View.GONE);

				// Every request state other than Open shows the closed status with both action
				// buttons hidden.
				switch (item.itemState) {
				case eItemStateOpen:
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setText(textEdit);
					mHolder.status.setText("求购中");
					break;
				default:
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText(R.string.tag_selling_closed);
					break;
				}
			} else {// 如果是卖信息
				// Sale items start with delete enabled; the pending-trade, refund and complaint
				// cases below switch it back to the unavailable label.
				showDeleteButton(mHolder);
				switch (item.itemState) {
				case eItemStateOpen:// 在售
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setText(textEdit);
					mHolder.status.setText(R.string.tag_selling_selling);
					break;

				case eItemStateOutdated:// 过期
					// showRelistAndDone shows relist and trade-done buttons, or hides both when
					// the item is marked duplicated.
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_outdated);
					break;

				case eItemStateClosed:// 已关闭
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_closed);
					break;

				// All three completed states share the sold label and a relist-only button, though
				// the income prefix above applies only to Complete and Finished.
				case eItemStateComplete:// 已卖出
				case eItemStateFinished:
				case eItemStateSuccess:
					showRelistOnly(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_sold);
					break;

				case eItemStateRejcted:// 未成交
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_rejected);
					break;

				// Agree goes in the primary button and reject in the secondary; onClick turns
				// these into markSelected and markUnselected.
				case eItemStateTBD:// 待商定
					mHolder.primaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.primaryButton.setText(textAgreeTrade);
					mHolder.secondaryButton.setText(textRejectTrade);
					mHolder.status.setText(R.string.tag_selling_tbd);
					showUnavailableDelete(mHolder);
					break;

				// Both buttons are hidden first, then showRelistOnly shows the secondary button
				// with relist text unless the item is duplicated; that call must stay last or the
				// hide would undo it. In this state onClick sends a secondary tap to
				// loadItemDetail.
				case eItemStateWaitingConfirmation: // 等待买家确认
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("等待买家确认收货");
					showUnavailableDelete(mHolder);
					showRelistOnly(mHolder, item);
					break;

				// Primary agrees to the refund through submitToggleOn; secondary goes to the
				// listener's secondary action through onItemAction.
				case eItemStateAppliedForRefund:// 买家已申请退款
					mHolder.primaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.primaryButton.setText(textAgreeRefund);
					mHolder.secondaryButton.setText(textRejectRefund);
					mHolder.status.setText("买家申请退款");
					showUnavailableDelete(mHolder);
					break;
				case eItemStateAgreeRefund:// 卖家已同意退款
					showRelistAndDone(mHolder, item);
					mHolder.status.setText("已向买家退款");
					break;
				case eItemStateRejectRefund:// 卖家拒绝退款
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("不同意退款，投诉处理中");
					showUnavailableDelete(mHolder);
					break;
				case eItemStateExpireRefund:// 卖家未及时处理退款
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("未及时处理退款申请，投诉处理中");
					showUnavailableDelete(mHolder);
					break;

				case eItemStateComplained:// 正在投诉
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("投诉处理中");
					showUnavailableDelete(mHolder);
					break;
				default:
					break;
				}
				// Runs after the switch so it overrides it: an Open sale item with isFromDayima
				// set loses its edit button and shows the flag instead.
				if (item.isFromDayima && item.itemState == ItemState.eItemStateOpen) {
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.dayimaView.setVisibility(View.VISIBLE);
				} else {
					mHolder.dayimaView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	private View createItemView() {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_my_selling, null);
		ItemViewHolder2 holder = new ItemViewHolder2();
		holder.photo = (ImageView) convertView
				.findViewById(R.id.my_selling_item_photo);
		holder.title = (TextView) convertView
				.findViewById(R.id.my_selling_item_title);
		holder.price = (TextView) convertView
				.findViewById(R.id.my_selling_item_price);
		holder.status = (TextView) convertView
				.findViewById(R.id.my_selling_item_status);
		holder.primaryButton = (TextView) convertView
				.findViewById(R.id.my_selling_function_button);
		holder.primaryButton.setOnClickListener(this);
		holder.secondaryButton = (TextView) convertView
				.findViewById(R.id.my_selling_edit_button);
		holder.secondaryButton.setOnClickListener(this);
		holder.stateTag = (TextView) convertView
				.findViewById(R.id.my_selling_item_state_tag);
		holder.deleteButton = (TextView) convertView
				.findViewById(R.id.my_selling_item_delete_button);
		holder.deleteButton.setOnClickListener(this);
		holder.assuranceView = (View) convertView
				.findViewById(R.id.assurance_flag);
		holder.dayimaView = convertView.findViewById(R.id.dayima_flag);
		holder.drawer = (HorizontalDrawerFrameLayout) convertView
				.findViewById(R.id.drawer);
		if (actionHandler != null) {
			holder.drawer.setLockLayout(actionHandler.getHomeLock());
		}
		holder.selectView = (View) convertView
				.findViewById(R.id.my_selling_item_drawer_handle);
		holder.selectView.setOnClickListener(this);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindItemView(View convertView, int position) {
		MySellingItem item = (MySellingItem) getItem(position);
		ItemViewHolder2 mHolder = (ItemViewHolder2) convertView.getTag();
		mHolder.primaryButton.setTag(Integer.valueOf(position));
		mHolder.secondaryButton.setTag(Integer.valueOf(position));
		mHolder.deleteButton.setTag(Integer.valueOf(position));
		mHolder.selectView.setTag(Integer.valueOf(position));
		mHolder.drawer.reset();
		if (item != null) {
			if(item.showTag){
				mHolder.stateTag.setVisibility(View.VISIBLE);
				if(item.itemState == ItemState.eItemStateOpen || item.itemState == ItemState.eItemStateTBD){
					mHolder.stateTag.setText("进行中");
				}else{
					mHolder.stateTag.setText("已结束");
				}
			}else{
				mHolder.stateTag.setVisibility(View.GONE);
			}
			
			mHolder.title.setText(item.itemName);
			int price = item.itemPrice;
			String priceStr = null;
			ItemState state = item.itemState;
			if (price == 0) {
				priceStr = "价格面议";
			} else if (price > 0) {
				if (state == ItemState.eItemStateComplete
						|| state == ItemState.eItemStateFinished) {
					priceStr = textIncome + price;
				} else {
					priceStr = textPrice + price;
				}
			}
			mHolder.price.setText(priceStr);
			String url = item.smallImageUrl;
			if (url != null) {
				imageLoader.display(mHolder.photo, url);
			} else if (!item.forSale) {
				imageLoader.display(mHolder.photo, "request_default_normal.jpg");
			}

			if (item.isJoinedAssurance()) {
				mHolder.assuranceView.setVisibility(View.VISIBLE);
			} else {
				mHolder.assuranceView.setVisibility(View.GONE);
			}

			if (!item.forSale) {// 如果是求购信息
				showDeleteButton(mHolder);

				switch (item.itemState) {
				case eItemStateOpen:
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setText(textEdit);
					mHolder.status.setText("求购中");
					break;
				default:
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText(R.string.tag_selling_closed);
					break;
				}
			} else {// 如果是卖信息
				showDeleteButton(mHolder);
				switch (item.itemState) {
				case eItemStateOpen:// 在售
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setText(textEdit);
					mHolder.status.setText(R.string.tag_selling_selling);
					break;

				case eItemStateOutdated:// 过期
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_outdated);
					break;

				case eItemStateClosed:// 已关闭
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_closed);
					break;

				case eItemStateComplete:// 已卖出
				case eItemStateFinished:
				case eItemStateSuccess:
					showRelistOnly(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_sold);
					break;

				case eItemStateRejcted:// 未成交
					showRelistAndDone(mHolder, item);
					mHolder.status.setText(R.string.tag_selling_rejected);
					break;

				case eItemStateTBD:// 待商定
					mHolder.primaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.primaryButton.setText(textAgreeTrade);
					mHolder.secondaryButton.setText(textRejectTrade);
					mHolder.status.setText(R.string.tag_selling_tbd);
					showUnavailableDelete(mHolder);
					break;

				case eItemStateWaitingConfirmation: // 等待买家确认
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("等待买家确认收货");
					showUnavailableDelete(mHolder);
					showRelistOnly(mHolder, item);
					break;

				case eItemStateAppliedForRefund:// 买家已申请退款
					mHolder.primaryButton.setVisibility(View.VISIBLE);
					mHolder.secondaryButton.setVisibility(View.VISIBLE);
					mHolder.primaryButton.setText(textAgreeRefund);
					mHolder.secondaryButton.setText(textRejectRefund);
					mHolder.status.setText("买家申请退款");
					showUnavailableDelete(mHolder);
					break;
				case eItemStateAgreeRefund:// 卖家已同意退款
					showRelistAndDone(mHolder, item);
					mHolder.status.setText("已向买家退款");
					break;
				case eItemStateRejectRefund:// 卖家拒绝退款
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("不同意退款，投诉处理中");
					showUnavailableDelete(mHolder);
					break;
				case eItemStateExpireRefund:// 卖家未及时处理退款
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("未及时处理退款申请，投诉处理中");
					showUnavailableDelete(mHolder);
					break;

				case eItemStateComplained:// 正在投诉
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.status.setText("投诉处理中");
					showUnavailableDelete(mHolder);
					break;
				default:
					break;
				}
				if (item.isFromDayima && item.itemState == ItemState.eItemStateOpen) {
					mHolder.primaryButton.setVisibility(View.INVISIBLE);
					mHolder.secondaryButton.setVisibility(View.INVISIBLE);
					mHolder.dayimaView.setVisibility(View.VISIBLE);
				} else {
					mHolder.dayimaView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private static String formatPriceText(int price, ItemState state) {
		String priceStr = null;
		if (price == 0) {
			priceStr = textNegotiable;
		} else if (price > 0) {
			if (state == ItemState.eItemStateComplete
					|| state == ItemState.eItemStateFinished) {
				priceStr = textIncome + price;
			} else {
				priceStr = textPrice + price;
			}
		}
		return priceStr;
	}
	
	@SuppressWarnings("unused")
	private void bindStateButtons(ItemViewHolder2 holder, MySellingItem item) {
		if (!item.forSale) {// 如果是求购信息
			showDeleteButton(holder);

			switch (item.itemState) {
			case eItemStateOpen:
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setText(textEdit);
				holder.status.setText("求购中");
				break;
			default:
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.status.setText(R.string.tag_selling_closed);
				break;
			}
		} else {// 如果是卖信息
			showDeleteButton(holder);
			switch (item.itemState) {
			case eItemStateOpen:// 在售
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.VISIBLE);
				holder.secondaryButton.setText(textEdit);
				holder.status.setText(R.string.tag_selling_selling);
				break;

			case eItemStateOutdated:// 过期
				showRelistAndDone(holder, item);
				holder.status.setText(R.string.tag_selling_outdated);
				break;

			case eItemStateClosed:// 已关闭
				showRelistAndDone(holder, item);
				holder.status.setText(R.string.tag_selling_closed);
				break;

			case eItemStateComplete:// 已完成
			case eItemStateFinished:
			case eItemStateSuccess:
				showRelistOnly(holder, item);
				holder.status.setText(R.string.tag_selling_sold);
				break;

			case eItemStateRejcted:// 未成交
				showRelistAndDone(holder, item);
				holder.status.setText(R.string.tag_selling_rejected);
				break;

			case eItemStateTBD:// 待商定
				holder.primaryButton.setVisibility(View.VISIBLE);
				holder.secondaryButton.setVisibility(View.VISIBLE);
				holder.primaryButton.setText(textAgreeTrade);
				holder.secondaryButton.setText(textRejectTrade);
				holder.status.setText(R.string.tag_selling_tbd);
				showUnavailableDelete(holder);
				break;

			case eItemStateWaitingConfirmation: // 等待买家确认
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.status.setText("等待买家确认收货");
				showUnavailableDelete(holder);
				showRelistOnly(holder, item);
				break;

			case eItemStateAppliedForRefund:// 买家已申请退款
				holder.primaryButton.setVisibility(View.VISIBLE);
				holder.secondaryButton.setVisibility(View.VISIBLE);
				holder.primaryButton.setText(textAgreeRefund);
				holder.secondaryButton.setText(textRejectRefund);
				holder.status.setText("买家申请退款");
				showUnavailableDelete(holder);
				break;
			case eItemStateAgreeRefund:// 卖家已同意退款
				showRelistAndDone(holder, item);
				holder.status.setText("已向买家退款");
				break;
			case eItemStateRejectRefund:// 卖家拒绝退款
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.status.setText("不同意退款，投诉处理中");
				showUnavailableDelete(holder);
				break;
			case eItemStateExpireRefund:// 卖家未及时处理退款
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.status.setText("未及时处理退款申请，投诉处理中");
				showUnavailableDelete(holder);
				break;

			case eItemStateComplained:// 正在投诉
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.status.setText("投诉处理中");
				showUnavailableDelete(holder);
				break;
			default:
				break;
			}
			if (item.isFromDayima && item.itemState == ItemState.eItemStateOpen) {
				holder.primaryButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.dayimaView.setVisibility(View.VISIBLE);
			} else {
				holder.dayimaView.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void bindOpenState(ItemViewHolder2 holder, MySellingItem item) {
		showDeleteButton(holder);

		switch (item.itemState) {
		case eItemStateOpen:
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setText(textEdit);
			holder.status.setText("求购中");
			break;
		default:
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.status.setText(R.string.tag_selling_closed);
			break;
		}
	}
	
	private void bindActionButtons(ItemViewHolder2 holder, MySellingItem item) {
		showDeleteButton(holder);
		switch (item.itemState) {
		case eItemStateOpen:// 在售
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setText(textEdit);
			holder.status.setText(R.string.tag_selling_selling);
			break;

		case eItemStateOutdated:// 过期
			showRelistAndDone(holder, item);
			holder.status.setText(R.string.tag_selling_outdated);
			break;

		case eItemStateClosed:// 已关闭
			showRelistAndDone(holder, item);
			holder.status.setText(R.string.tag_selling_closed);
			break;

		case eItemStateComplete:// 已完成
		case eItemStateFinished:
		case eItemStateSuccess:
			showRelistOnly(holder, item);
			holder.status.setText(R.string.tag_selling_sold);
			break;

		case eItemStateRejcted:// 未成交
			showRelistAndDone(holder, item);
			holder.status.setText(R.string.tag_selling_rejected);
			break;

		case eItemStateTBD:// 待商定
			holder.primaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.primaryButton.setText(textAgreeTrade);
			holder.secondaryButton.setText(textRejectTrade);
			holder.status.setText(R.string.tag_selling_tbd);
			showUnavailableDelete(holder);
			break;

		case eItemStateWaitingConfirmation: // 等待买家确认
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.status.setText("等待买家确认收货");
			showUnavailableDelete(holder);
			showRelistOnly(holder, item);
			break;

		case eItemStateAppliedForRefund:// 买家已申请退款
			holder.primaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.primaryButton.setText(textAgreeRefund);
			holder.secondaryButton.setText(textRejectRefund);
			holder.status.setText("买家申请退款");
			showUnavailableDelete(holder);
			break;
		case eItemStateAgreeRefund:// 卖家已同意退款
			showRelistAndDone(holder, item);
			holder.status.setText("已向买家退款");
			break;
		case eItemStateRejectRefund:// 卖家拒绝退款
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.status.setText("不同意退款，投诉处理中");
			showUnavailableDelete(holder);
			break;
		case eItemStateExpireRefund:// 卖家未及时处理退款
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.status.setText("未及时处理退款申请，投诉处理中");
			showUnavailableDelete(holder);
			break;

		case eItemStateComplained:// 正在投诉
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.status.setText("投诉处理中");
			showUnavailableDelete(holder);
			break;
		default:
			break;
		}
		if (item.isFromDayima && item.itemState == ItemState.eItemStateOpen) {
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
			holder.dayimaView.setVisibility(View.VISIBLE);
		} else {
			holder.dayimaView.setVisibility(View.GONE);
		}
	}

	/**
	 * The selected state is the enable flag that onClick checks before confirmDelete.
	 */
	private static void showDeleteButton(ItemViewHolder2 holder) {
		holder.deleteButton.setSelected(true);
		holder.deleteButton.setText(textDelete);
	}

	/**
	 * Deselecting makes onClick skip taps on this button, so delete is blocked while a trade,
	 * refund or complaint is pending.
	 */
	private static void showUnavailableDelete(ItemViewHolder2 holder) {
		holder.deleteButton.setSelected(false);
		holder.deleteButton.setText(textCannotDelete);
	}

	/**
	 * Duplicated items hide both buttons and leave their texts unchanged; otherwise primary reads
	 * relist and secondary reads trade done.
	 */
	private static void showRelistAndDone(ItemViewHolder2 holder,
			MySellingItem item) {
		if (item.isDuplicated) {
			holder.primaryButton.setVisibility(View.INVISIBLE);
			holder.secondaryButton.setVisibility(View.INVISIBLE);
		} else {
			holder.primaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.primaryButton.setText(textRelist);
			holder.secondaryButton.setText(textTradeDone);
		}
	}

	/**
	 * The primary button is always hidden here, so only the secondary button can carry the relist
	 * text.
	 */
	private static void showRelistOnly(ItemViewHolder2 holder,
			MySellingItem item) {
		holder.primaryButton.setVisibility(View.INVISIBLE);
		if (item.isDuplicated) {
			holder.secondaryButton.setVisibility(View.INVISIBLE);
		} else {
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setText(textRelist);
		}
	}

	/**
	 * The Integer tag set at bind time is unboxed into the position. What a button does depends on
	 * the item's state when it is tapped, not on the label it was bound with.
	 */
	@Override
	public final void onClick(View convertView) {
		int positon = (Integer) convertView.getTag();
		MySellingItem item = (MySellingItem) getItem(positon);
		if (item != null) {
			switch (convertView.getId()) {
			// Only a selected delete button (see showDeleteButton) leads to confirmDelete; a
			// deselected one does nothing.
			case R.id.my_selling_item_delete_button:
				if (convertView.isSelected()) {
					confirmDelete(positon, context);
				}
				break;
			// A drawer-handle tap reports only the item id to the host, and only when a host is
			// set.
			case R.id.my_selling_item_drawer_handle:
				if (actionHandler != null) {
					actionHandler.onItemSelected(item.itemId);
				}
				break;
			// Both action buttons land here, and the item's current state decides what a tap does.
			default:
				switch (item.itemState) {
				// In Open state either action button hands the item to the listener's primary
				// action.
				case eItemStateOpen:
					ItemBrief itemBrief = (ItemBrief) getItem(positon);
					if (itemBrief != null && listener4 != null) {
						listener4.onItemPrimaryAction(positon, itemBrief);
					}
					break;
				// These states show relist as primary and trade done as secondary. Primary
				// republishes through submitItemAction; secondary clears the listener and sends
				// the id with a SellingShareCallback.
				case eItemStateClosed:
				case eItemStateRejcted:
				case eItemStateOutdated:
				case eItemStateAgreeRefund:
					if (convertView.getId() == R.id.my_selling_function_button) {
						submitItemAction(item);
					} else {
						notifyListenerEmpty();
						ApiRequests.submitIdString(item.itemId, new SellingShareCallback(MySellingAdapter.this, item));
					}
					break;
				// Completed states only show the secondary relist button, so any tap here
				// republishes.
				case eItemStateComplete:
				case eItemStateFinished:
				case eItemStateSuccess:
					submitItemAction(item);
					break;
				// Agree sets the superclass's per-position flag to true and reject sets it to
				// false; no request is sent from here.
				case eItemStateTBD:// 同意或拒绝交易
					if (convertView.getId() == R.id.my_selling_function_button) {
						markSelected(positon);
					} else {
						markUnselected(positon);
					}
					break;
				// Only the secondary button, the one showRelistOnly made visible, loads the item
				// detail; other taps do nothing.
				case eItemStateWaitingConfirmation:
					if (convertView.getId() == R.id.my_selling_edit_button) {
						loadItemDetail(positon);
					}
					break;
				// Agree clears the listener and sends submitToggleOn with a RefundCallback that
				// keeps the position; reject goes to the listener's secondary action.
				case eItemStateAppliedForRefund: // 同意/不同意 退款
					if (convertView.getId() == R.id.my_selling_function_button) {
						notifyListenerEmpty();
						ApiRequests.submitToggleOn(item.itemId, new RefundCallback(MySellingAdapter.this, positon));
					} else {
						onItemAction(positon, item);
					}
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	private void reloadItem(MySellingItem item) {
		notifyListenerEmpty();
		ApiRequests.submitIdString(item.itemId, new SellingShareCallback(this, item));
	}

	/**
	 * Shows the response's description, or a fixed no-data network message when the response is
	 * null; the first argument to showResult is always false.
	 */
	void showRequestResult(BaseResponse response) {
		if (response != null) {
			showResult(false, response.description);
		} else {
			showResult(false, "没有获取到数据，网络好像出问题了？");
		}
	}

	private void agreeRefund(int position, MySellingItem item) {
		notifyListenerEmpty();
		ApiRequests.submitToggleOn(item.itemId, new RefundCallback(this, position));
	}

	/**
	 * Behaves the same as showRequestResult: the description when present, otherwise the no-data
	 * network message, with false as the first argument.
	 */
	void showActionResult(BaseResponse response) {
		if (response != null) {
			showResult(false, response.description);
		} else {
			showResult(false, "没有获取到数据，网络好像出问题了？");
		}
	}

	/**
	 * Forwards to the listener's secondary action; does nothing when no listener is set.
	 */
	private void onItemAction(int position, MySellingItem item) {
		if (listener4 != null) {
			listener4.onItemSecondaryAction(position, item);
		}
	}

	/**
	 * Superclass hook that merges the loaded detail into the brief through
	 * ItemBrief.copyItemBrief4MySellingList.
	 */
	@Override
	protected final void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		ItemBrief.copyItemBrief4MySellingList(brief, detail);
	}

	/**
	 * Clears the listener as every request path in this class does, then sends the item id with
	 * the current longitude and latitude from LocationHelper; RepublishCallback gets this adapter
	 * and the item.
	 */
	private void submitItemAction(MySellingItem item) {
		notifyListenerEmpty();
		ApiRequests.submitGeo(item.itemId, LocationHelper.getLongitude(),
				LocationHelper.getLatitude(), new RepublishCallback(this, item));
	}

	/**
	 * Used for agreeing to a pending trade: sets the position's flag to true through setItemFlag.
	 * markUnselected below is the reject counterpart and sets it to false.
	 */
	private void markSelected(int position) {
		setItemFlag(position, true);
	}

	private void markUnselected(int position) {
		setItemFlag(position, false);
	}

	private void onItemOpened(int position) {
		ItemBrief item = (ItemBrief) getItem(position);
		if (item != null && listener4 != null) {
			listener4.onItemPrimaryAction(position, item);
		}
	}
}
