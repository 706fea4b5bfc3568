/*
 * Lists a user's items in a ListView backed by ItemSearchAdapter, with a drop-down header, a
 * load-more footer and a loading overlay. The item count and uid come from arguments that
 * AllItemsActivity builds. The adapter reports back through the ItemListView callbacks, which
 * toggle the overlay and the footer. The loading and footerVisible flags keep that state so a
 * recreated view restores it.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.ItemListView;
import com.cynelia.adapter.ItemSearchAdapter;

public class AllItemsListFragment extends Fragment implements ItemListView {

	/**
	 * Argument keys; AllItemsActivity fills both.
	 */
	public static final String EXTRA_ITEMS_NUM = "items_num";
	public static final String EXTRA_QUERY_UID = "query_uid";
	
	private int itemsNum = 0;
	private String userId;
	private ItemSearchAdapter adapter;
	private View footerView;
	private boolean footerVisible = false;
	/**
	 * Survives view destruction so onCreateView can set the overlay to match.
	 */
	private boolean loading = false;
	private Context context;
	private View progressView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if(args != null){
			itemsNum = args.getInt(EXTRA_ITEMS_NUM);
			userId = args.getString(EXTRA_QUERY_UID);
		}
		
		// The host activity at onCreate time, later passed to the adapter.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the layout attributes on the root of fragment_all_items
		// are ignored.
		View content = inflater.inflate(R.layout.fragment_all_items, null);
		
		TextView tv = (TextView) content.findViewById(R.id.items_num);
		// Concatenating with an empty string selects the String overload of setText; an int alone
		// would be read as a resource id.
		tv.setText("" + itemsNum);
		
		progressView = content.findViewById(R.id.loading_container);
		if(loading){
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.INVISIBLE);
		}
		
		View header = inflater.inflate(R.layout.home_drop_down_header, null);
		
		ListView lv = (ListView) content.findViewById(R.id.home_list);
		// Header and footer are added before setAdapter, which older ListView versions require.
		lv.addHeaderView(header);
		addFooter(inflater, lv);
		
		// The adapter lives as long as the fragment and is reattached when the view is rebuilt,
		// but load() runs on every view creation.
		if(adapter == null){
			adapter = new ItemSearchAdapter(context, userId);
			adapter.setListener(this);
		}
		lv.setAdapter(adapter);
		adapter.load();
		
		return content;
	}
	
	private void addFooter(LayoutInflater inflater, ListView lv){
		// Only the inner loading view is toggled; the footer row itself stays attached to the
		// list.
		View list_foot = inflater.inflate(R.layout.home_foot_loadmore, null);
		footerView = list_foot.findViewById(R.id.home_list_footer_loading);

		if(footerVisible){
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
		lv.addFooterView(list_foot);
	}
	
	private void hideFooter(){
		if(footerView != null){
			footerView.setVisibility(View.GONE);
			footerVisible = false;
		}
	}
	
	/**
	 * The footer appears only when the adapter holds at least 5 rows; for example, with 3 rows it
	 * stays hidden.
	 */
	private void showFooterIfFull(){
		if(footerView != null){
			if(adapter != null){
				int count = adapter.getCount();
				if(count >= 5){
					footerView.setVisibility(View.VISIBLE);
					footerVisible = true;
				}
			}
		}
	}

	/**
	 * onFinish and onComplete show the overlay, while onMessage and onFailure hide it.
	 */
	@Override
	public final void onFinish() {
		loading = true;
		showProgress();
	}

	@Override
	public final void onRecordStart() {
	}

	@Override
	public final void onMessage(String msg) {
		loading = false;
		hideProgress();
	}

	@Override
	public final void onWarning(String msg) {
	}

	@Override
	public final void onComplete() {
		loading = true;
		showProgress();
		// onComplete also hides the footer, which undoes any earlier showFooterIfFull.
		if(footerView != null){
			footerView.setVisibility(View.GONE);
			footerVisible = false;
		}
	}

	@Override
	public final void onFailure(int status, String msg) {
		loading = false;
		hideProgress();
	}

	@Override
	public final void showError(int status, String msg) {
	}

	/**
	 * The footer is reconsidered here, and it appears only if at least 5 rows are already loaded.
	 */
	@Override
	public final void showEmptyState() {
		showFooterIfFull();
	}

	@Override
	public final void hideLoading2() {
	}
	
	/**
	 * The flag is updated even when no view exists, so the next onCreateView picks up the state.
	 */
	private void showProgress(){
		if(progressView != null){
			progressView.setVisibility(View.VISIBLE);
		}
		loading = true;
	}
	
	private void hideProgress(){
		if(progressView != null){
			progressView.setVisibility(View.INVISIBLE);
		}
		loading = false;
	}
}
