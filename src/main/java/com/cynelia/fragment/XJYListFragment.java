package com.cynelia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemListView;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;

/**
 * Base of the paged list screens. The content view holds a pull-to-refresh list (id
 * base_list_view); the subclass supplies the adapter and may add headers, an empty view and
 * footers through the hooks below. The adapter reports each load to this fragment as its
 * ItemListView: onComplete when a request starts, then onFailure (a page) or showError (a full
 * reload) with state 1 (rows came), 0 (nothing came) or -1 (error).
 */
public abstract class XJYListFragment extends Fragment implements ItemListView,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
		AbsListView.OnScrollListener {

	private static final int REQUEST_ITEM_DETAIL = 1001;

	protected Context context;

	protected BaseListAdapter listAdapter;

	/**
	 * True while a request of the adapter is running.
	 */
	protected boolean loading = false;

	/**
	 * True between onStop and the next onStart.
	 */
	public boolean isStopped = false;

	private PullToRefreshListView pullRefreshList;

	private ListView listView;

	private View loadMoreView;

	private View emptyContainer;

	private TextView emptyText;

	/**
	 * How many rows before the end of the list a finished scroll asks for the next page.
	 */
	private int refreshThreshold = 1;

	/**
	 * The item whose detail screen was opened from this list.
	 */
	private String pendingItemId;

	private LoadingDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = createContentView(inflater, container);
		pullRefreshList = (PullToRefreshListView) root.findViewById(R.id.base_list_view);
		pullRefreshList.setOnRefreshListener(this);
		listView = pullRefreshList.getRefreshableView();

		configureListView(listView);
		addListHeader(inflater, listView);
		addHeaderViews(inflater, listView);
		addOtherViews(inflater, listView);
		addFooterViews(inflater, listView);
		addFooter(listView);

		if (listAdapter == null) {
			listAdapter = createAdapter();
		}
		listAdapter.setListener(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// A recreated view keeps the rows it already has.
		if (!hasItems()) {
			loadPosts();
		}
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		isStopped = false;
	}

	@Override
	public void onStop() {
		isStopped = true;
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		dismissProgress(null);
		progressDialog = null;
		pullRefreshList = null;
		listView = null;
		loadMoreView = null;
		emptyContainer = null;
		emptyText = null;
		super.onDestroyView();
	}

	// ---- hooks ----

	/**
	 * The adapter of the list. Called when the view is first created; a recreated view keeps it.
	 */
	public abstract BaseListAdapter createAdapter();

	/**
	 * The content view; it must hold the pull-to-refresh list with id base_list_view.
	 */
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getContentLayoutId(), container, false);
	}

	protected int getContentLayoutId() {
		return R.layout.list_fragment;
	}

	/**
	 * Configures the list before anything is added to it.
	 */
	protected void configureListView(ListView listView) {
	}

	/**
	 * The first header of the list.
	 */
	protected void addListHeader(LayoutInflater inflater, ListView listView) {
	}

	/**
	 * Headers added after addListHeader.
	 */
	protected void addHeaderViews(LayoutInflater inflater, ListView listView) {
	}

	/**
	 * The empty-state view, added as the last header. By default a text that updateEmptyState
	 * shows while the list has no rows.
	 */
	protected void addOtherViews(LayoutInflater inflater, ListView listView) {
		FrameLayout frame = new FrameLayout(getActivity());
		emptyText = new TextView(getActivity());
		int padding = CommonUtils.dpToPx(getActivity(), 30);
		emptyText.setPadding(padding, padding, padding, padding);
		emptyText.setGravity(android.view.Gravity.CENTER);
		emptyText.setVisibility(View.GONE);
		frame.addView(emptyText, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyContainer = frame;
		listView.addHeaderView(frame, null, false);
	}

	/**
	 * Footers of the list. By default the "loading more" footer, shown while a further page loads.
	 */
	protected void addFooterViews(LayoutInflater inflater, ListView listView) {
		View footer = inflater.inflate(R.layout.home_foot_loadmore, null);
		loadMoreView = footer.findViewById(R.id.home_list_footer_loading);
		loadMoreView.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
	}

	/**
	 * Last footer of the list, such as a spacer.
	 */
	protected void addFooter(ListView listView) {
	}

	protected boolean hasItems() {
		return listAdapter != null && listAdapter.getCount() > 0;
	}

	/**
	 * Copies the detail returned by the item detail screen into the list's item.
	 */
	protected void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
	}

	/**
	 * Redraws the rows, for example after an item changed.
	 */
	protected void refreshItems() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the headers before a pull refresh reloads the list.
	 */
	protected void refreshHeader() {
	}

	/**
	 * Loads what the subclass shows besides the list, on each pull refresh.
	 */
	protected void onPullRefresh() {
	}

	/**
	 * Empty state for a load result: 0 when nothing came, -1 on error. Package access, so
	 * subclasses of this package may override it with any access.
	 */
	void updateEmptyState(int state) {
		if (emptyText == null) {
			return;
		}
		if (state <= 0 && !hasItems()) {
			emptyText.setText(state < 0 ? "加载失败，下拉刷新试试~" : "这里还什么都没有~");
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	// ---- loading ----

	/**
	 * Reloads the list from its first page.
	 */
	protected void loadPosts() {
		if (listAdapter != null) {
			listAdapter.reloadFromNetwork();
		}
	}

	/**
	 * Asks the adapter for more rows; it loads the first page when it has none.
	 */
	protected void onLoadMore() {
		if (listAdapter != null && !loading) {
			listAdapter.loadMore();
		}
	}

	@Override
	public void onRefresh() {
		refreshHeader();
		onPullRefresh();
		loadPosts();
	}

	/**
	 * Scrolls to the top and refreshes as a pull would.
	 */
	public void startRefresh() {
		if (listView != null) {
			listView.setSelection(0);
		}
		onRefresh();
	}

	public void onTabReselected() {
		startRefresh();
	}

	public void reloadList() {
		if (listView != null) {
			listView.setSelection(0);
		}
		loadPosts();
	}

	protected final void finishRefresh() {
		if (pullRefreshList != null) {
			pullRefreshList.onRefreshComplete();
		}
	}

	protected final void finishLoadMore() {
		loading = false;
		if (loadMoreView != null) {
			loadMoreView.setVisibility(View.GONE);
		}
	}

	protected final void setRefreshThreshold(int rows) {
		refreshThreshold = rows;
	}

	public BaseListAdapter getAdapter() {
		return listAdapter;
	}

	private void onLoadResult(int state, String message) {
		finishRefresh();
		finishLoadMore();
		if (state < 0 && message != null && message.length() > 0) {
			CommonUtils.showShortToast(getActivity(), message);
		}
		updateEmptyState(state);
	}

	// ---- ItemListView ----

	@Override
	public void onComplete() {
		loading = true;
		if (loadMoreView != null && hasItems()) {
			loadMoreView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(int state, String message) {
		onLoadResult(state, message);
	}

	@Override
	public void showError(int state, String message) {
		onLoadResult(state, message);
	}

	@Override
	public void onMessage(String text) {
		if (text != null && text.length() > 0) {
			CommonUtils.showShortToast(getActivity(), text);
		}
	}

	@Override
	public void onWarning(String text) {
		finishRefresh();
		finishLoadMore();
		onMessage(text);
	}

	@Override
	public void onFinish() {
		onLoadResult(0, null);
	}

	@Override
	public void onRecordStart() {
		finishRefresh();
	}

	@Override
	public void hideLoading2() {
		finishRefresh();
		finishLoadMore();
	}

	@Override
	public void showEmptyState() {
		updateEmptyState(0);
	}

	// ---- list events ----

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - refreshThreshold) {
			onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * A tapped item row opens the item's detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ItemBrief) {
			selectItem(((ItemBrief) item).itemId);
		}
	}

	/**
	 * Opens the detail of an item of this list; the detail it returns is copied back through
	 * onDetailLoaded.
	 */
	public void selectItem(String itemId) {
		pendingItemId = itemId;
		Navigator.openItemDetailForResult(itemId, this, false, REQUEST_ITEM_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_ITEM_DETAIL) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		String itemId = pendingItemId;
		pendingItemId = null;
		if (resultCode != Activity.RESULT_OK || data == null || itemId == null
				|| listAdapter == null) {
			return;
		}
		Serializable detail = data.getSerializableExtra("ItemDetail");
		if (!(detail instanceof ItemDetail)) {
			return;
		}
		for (int i = 0; i < listAdapter.getCount(); i++) {
			Object item = listAdapter.getItem(i);
			if (item instanceof ItemBrief && itemId.equals(((ItemBrief) item).itemId)) {
				onDetailLoaded((ItemBrief) item, (ItemDetail) detail);
			}
		}
		refreshItems();
	}

	protected void showLongToast(String text) {
		CommonUtils.showLongToast(getActivity(), text);
	}

	/**
	 * Shows the progress dialog over the list, for example while an action on it is sent.
	 */
	public final void showProgress() {
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(getActivity());
		}
		progressDialog.show();
	}

	/**
	 * Hides the progress dialog and shows the message, if any.
	 */
	public final void dismissProgress(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (message != null && message.length() > 0 && getActivity() != null) {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
}
