/*
 * Lists items the current user has bought, backed by a BoughtDataManager, with a horizontal drawer
 * per row holding refund and delete actions. getView builds each row once with a BuyingViewHolder
 * and binds it on every call, tagging the row, refund and delete views with the position that
 * onClick reads back. Row and refund taps go to the RefundListener set through setActionListener,
 * while delete taps reach confirmDelete only when the delete button is selected. The selected
 * flag, state text and refund button come from the item's ItemState, with stricter rules when the
 * current user is the item's buyer.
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
import com.cynelia.data.BoughtDataManager;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.image.ImageLoader;
import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * 买到的
 */
public final class MyBuyingAdapter extends ItemActionsAdapter implements
		View.OnClickListener {

	/**
	 * 申请退款
	 */
	private final String refundLabel = "申请退款";

	/**
	 * 表示删除
	 */
	private final String deleteLabel = "删除";

	/**
	 * 表示暂时无法删除
	 */
	private final String cannotDeleteLabel = "暂时无法删除";

	private Context context;

	private ImageLoader imageLoader;

	/**
	 * 操作监听器
	 */
	private RefundListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public MyBuyingAdapter(Context context) {
		// Each adapter binds its own new BoughtDataManager and keeps the default ImageLoader for
		// all row images.
		this.context = context;
		BoughtDataManager dataSource = new BoughtDataManager();
		bindDataSet(dataSource);
		imageLoader = ImageLoader.getDefault();
	}

	@Override
	public void onClick(View view) {
		// Every view routed here gets an Integer position tag in bindItemView; the unboxing cast
		// fails for a view without one.
		final int position = (Integer) view.getTag();
		switch (view.getId()) {
		case R.id.buy_item_delete:
			// The selected state is the deletable flag: enableDeleteButton sets it and
			// disableDeleteButton clears it, so taps on a button showing the cannot-delete text do
			// nothing.
			if (view.isSelected()) {
				confirmDelete(position, context);
			}
			break;
		case R.id.buy_item_row:
			onItemRowClicked(position);
			break;
		case R.id.buy_item_refund:
			onRefundItem(position);
			break;
		default:
			break;
		}
	}

	private void onItemRowClicked(int position) {
		ItemBrief info = (ItemBrief) getItem(position);
		// Nothing happens if the item is missing or no listener has been set.
		if (info != null && listener != null) {
			listener.onItemSelected(info.itemId);
		}
	}

	private void onRefundItem(int position) {
		ItemBrief info = (ItemBrief) getItem(position);
		if (info != null && listener != null) {
			listener.onRefundRequested(position, info.itemId);
		}
	}

	/**
	 * Passes the item already at this position back to updateItem; a missing item is skipped.
	 */
	public void selectItem(int position) {
		final ItemBrief info = (ItemBrief) getItem(position);
		if (info != null) {
			updateItem(position, info);
		}
	}

	@Override
	protected void onItemsRefreshed() {
		// Clears the home lock's drawer before the base refresh; a missing listener or lock throws
		// NullPointerException, which is printed so the base refresh still runs.
		try {
			listener.getHomeLock().setDrawer(null);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		super.onItemsRefreshed();
	}

	private void detachListener() {
		// Same drawer clearing as onItemsRefreshed, without the base refresh.
		try {
			listener.getHomeLock().setDrawer(null);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		// Copies the loaded detail into the brief that rows are bound from.
		ItemBrief.copyItemBrief4MyBuyingList(brief, detail);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// checkLoadPosition runs on every call, before the row is built or bound.
		checkLoadPosition(position);

		View view = convertView;

		if (view == null) {
			view = inflateItemView();
		}

		bindItemView(view, position);

		return view;
	}

	/**
	 * 创建item
	 */
	private View inflateItemView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_buy_item, null);
		BuyingViewHolder holder = new BuyingViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.buy_item_image);
		holder.titleView = (TextView) view.findViewById(R.id.buy_item_title);
		holder.priceView = (TextView) view.findViewById(R.id.buy_item_price);
		holder.stateView = (TextView) view.findViewById(R.id.buy_item_state);
		holder.deleteButton = (TextView) view.findViewById(R.id.buy_item_delete);
		holder.deleteButton.setOnClickListener(this);
		holder.refundButton = (TextView) view.findViewById(R.id.buy_item_refund);
		holder.refundButton.setOnClickListener(this);
		holder.drawerLayout = (HorizontalDrawerFrameLayout) view
				.findViewById(R.id.buy_swipe_view);
		// The lock layout is attached only if a listener is already set when the row is inflated;
		// rows made earlier get no lock layout here.
		if (listener != null) {
			holder.drawerLayout.setLockLayout(listener.getHomeLock());
		}
		holder.rowView = view.findViewById(R.id.buy_item_row);
		holder.rowView.setOnClickListener(this);
		view.setTag(holder);

		return view;
	}

	/**
	 * 绑定item
	 */
	private void bindItemView(final View view, final int position) {
		final ItemBrief info = (ItemBrief) getItem(position);
		BuyingViewHolder viewHolder = (BuyingViewHolder) view.getTag();
		viewHolder.deleteButton.setTag(position);
		viewHolder.refundButton.setTag(position);
		viewHolder.rowView.setTag(position);
		// Reset on every bind because recycled rows move between positions.
		viewHolder.drawerLayout.reset();
		// When the item is missing, the tags and drawer are still updated but the texts, image and
		// buttons keep what the recycled row last showed.
		if (info != null) {
			viewHolder.titleView.setText(info.itemName);
			viewHolder.priceView.setText("价格￥" + info.itemPrice);
			final String url = info.smallImageUrl;
			// A null URL falls back to the same default image whether or not the item is for sale.
			if (url != null) {
				imageLoader.display(viewHolder.image, url);
			} else if (!info.forSale) {
				imageLoader.display(viewHolder.image,
						"request_default_normal.jpg");
			} else {
				imageLoader.display(viewHolder.image,
						"request_default_normal.jpg");
			}

			// Buyers get per-state delete and refund rules; anyone else gets delete enabled
			// whatever the state.
			final boolean isBuyer = isCurrentUserBuyer(info);
			if (isBuyer) {
				final ItemState state = info.itemState;
				applyStateWithDelete(viewHolder, state);
			} else {
				final ItemState state = info.itemState;
				applyStateWithoutDelete(viewHolder, state);
			}
		}
	}

	/**
	 * 设置item状态
	 * 
	 * @param state 状态
	 */
	private void applyStateWithoutDelete(final BuyingViewHolder holder,
			final ItemState state) {
		// Delete is enabled and refund hidden for every state here; only the state text differs,
		// with the post-deal states sharing the completed text. A state not listed keeps the
		// previous text.
		enableDeleteButton(holder);
		holder.refundButton.setVisibility(View.GONE);
		switch (state) {
		case eItemStateOpen:
			holder.stateView.setText(R.string.buy_state_not_closed);
			break;
		case eItemStateClosed:
			holder.stateView.setText(R.string.buy_state_closed);
			break;
		case eItemStateComplete:
		case eItemStateFinished:
		case eItemStateSuccess:
		case eItemStateTBD:
		case eItemStateWaitingConfirmation:
		case eItemStateAppliedForRefund:
		case eItemStateAgreeRefund:
		case eItemStateRejectRefund:
		case eItemStateExpireRefund:
		case eItemStateComplained:
			holder.stateView.setText(R.string.buy_state_completed);
			break;
		case eItemStateOutdated:
			holder.stateView.setText(R.string.buy_state_outdated);
			break;
		case eItemStateRejcted:
			holder.stateView.setText(R.string.buy_state_rejected);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置不能删除
	 */
	private static void disableDeleteButton(final BuyingViewHolder holder) {
		holder.deleteButton.setSelected(false);
		holder.deleteButton.setText("暂时无法删除");
	}

	/**
	 * 设置可以删除
	 */
	private static void enableDeleteButton(final BuyingViewHolder holder) {
		holder.deleteButton.setSelected(true);
		holder.deleteButton.setText("删除");
	}

	/**
	 * 设置带有删除的状态
	 * 
	 * @param state 状态
	 */
	private void applyStateWithDelete(final BuyingViewHolder holder,
			final ItemState state) {
		// Refund is hidden and delete enabled first so a recycled row drops the last binding's
		// buttons; the cases below then disable delete or show refund. For example
		// eItemStateWaitingConfirmation shows refund with refundLabel and disables delete, while
		// eItemStateAgreeRefund keeps delete enabled.
		holder.refundButton.setVisibility(View.GONE);
		enableDeleteButton(holder);
		switch (state) {
		case eItemStateOpen:
			holder.stateView.setText(R.string.buy_state_not_closed);
			break;
		case eItemStateClosed:
			holder.stateView.setText(R.string.buy_state_closed);
			break;
		case eItemStateTBD:
			holder.stateView.setText(R.string.transaction_be_designated);
			disableDeleteButton(holder);
			break;
		case eItemStateWaitingConfirmation:
			holder.stateView.setText("等待您确认收货");
			holder.refundButton.setText(refundLabel);
			holder.refundButton.setVisibility(View.VISIBLE);
			disableDeleteButton(holder);
			break;
		case eItemStateAppliedForRefund:
			holder.stateView.setText("已申请退款，待卖家同意");
			disableDeleteButton(holder);
			break;
		case eItemStateAgreeRefund:
			holder.stateView.setText("退款成功");
			break;
		case eItemStateRejectRefund:
			holder.stateView.setText("卖家不同意退款，投诉中");
			disableDeleteButton(holder);
			break;
		case eItemStateExpireRefund:
			holder.stateView.setText("卖家未处理退款申请，投诉中");
			disableDeleteButton(holder);
			break;
		case eItemStateComplained:
			holder.stateView.setText("投诉处理中");
			disableDeleteButton(holder);
			break;
		case eItemStateOutdated:
			holder.stateView.setText(R.string.buy_state_outdated);
			break;
		case eItemStateRejcted:
			holder.stateView.setText(R.string.buy_state_rejected);
			break;
		case eItemStateFinished:
		case eItemStateSuccess:
		case eItemStateComplete:
			holder.stateView.setText(R.string.buy_state_completed);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回商品买家是否为当前登录用户
	 * 
	 * @param info 商品
	 * @return 是否一致
	 */
	private static boolean isCurrentUserBuyer(final ItemBrief info) {
		try {
			if (info.itemBuyer != null) {
				// Compares the buyer's uid with AuthSession.getUserName(); a null buyer gives
				// false, and any exception, such as a null uid, is printed and also gives false.
				return info.itemBuyer.getUid().equals(AuthSession.getUserName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * 设置监听
	 */
	public void setActionListener(RefundListener l) {
		// Read by row and refund taps, the drawer clearing and inflateItemView's lock layout, so
		// it should be set before rows are inflated.
		listener = l;
	}

}
