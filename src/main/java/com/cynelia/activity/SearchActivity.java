/*
 * Hosts a search box above a category fragment and turns a submitted query into a jump to
 * DealCategoryOrSearchActivity. The search button's click goes to onRecordStart. The key and
 * editor-action listeners are built with this activity, and onRecordStart is package-private, so
 * those classes in the same package can reach it. onRecordStart debounces, hides the keyboard,
 * trims the text and, when it is non-empty, starts the results screen and logs a search event.
 * lastSearchTime is the only state kept between triggers.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.category.CategoryFragment;
import com.cynelia.data.UmengEvents;
import com.cynelia.util.DialogHelper;

public class SearchActivity extends XJYReturnHomeFragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Wall-clock time of the last accepted trigger, in ms; starting at 0 makes the first trigger
	 * always pass the 200 ms check.
	 */
	private long lastSearchTime = 0;
	
	private EditText searchInput;
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		bindBackButton();
		
		searchInput = (EditText) findViewById(R.id.search_input);
		bindInputListeners(searchInput);
		
		findViewById(R.id.btn_search).setOnClickListener(this);
		
		showCategoryFragment();
	
		
		DialogHelper.showLayoutOnce(getContext(), R.layout.popup_weixin_follow, "follow_weixin");
	}
	
	private void bindInputListeners(EditText input) {
		input.setOnKeyListener(new SearchKeyListener(this));
		input.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/**
	 * Debounced submit: a trigger at t=1000 stores 1000, a second at t=1150 gives 150 < 200 and is
	 * dropped, and one at 1250 runs.
	 */
	final void onRecordStart() {
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastSearchTime < 200){
			// ignore repeated triggers within 200 ms
			return;
		}
		try{
			hideKeyboard();
			// Stored before the text is read, so an empty query still starts a new 200 ms window.
			lastSearchTime = currentTime;
			String query = searchInput.getText().toString().trim();
			// Whitespace-only input trims to length 0, so nothing is started or logged.
			if (query.length() > 0) {
				onTextEntered(query);
			}
		}catch(Exception e){
			// Any exception from hiding the keyboard, reading the input or starting the next
			// screen is printed and swallowed, leaving this screen open.
			e.printStackTrace();
		}
		
	}

	private void hideKeyboard() {
		Context context = getContext();
		if (null != context) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token is null while the view is not attached to a window, and hiding is
			// skipped then.
			if (imm != null && searchInput != null && searchInput.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		}
	}

	private void onTextEntered(String query) {
		// Passes null first and the query second; the search event is logged only after this call
		// returns.
		DealCategoryOrSearchActivity.start(null, query, getContext());
		logSearchStat();
	}

	

	private void logSearchStat() {
		UmengEvents.onEventWithIndex(getContext(), "search", 0);
	}

	@Override
	public void onClick(View v) {
			onRecordStart();
	}
	

	private void showCategoryFragment() {
		// commitAllowingStateLoss keeps the add from throwing if the activity state was already
		// saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, createCategoryFragment())
				.commitAllowingStateLoss();
	}

	private static Fragment createCategoryFragment() {
		return new CategoryFragment();
	}
}
