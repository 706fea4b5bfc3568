/*
 * Presents a vertical list of report reasons as single-choice rows and tracks which one is chosen.
 * setOptions replaces all rows, inflating one per string and tagging each with a holder of its
 * views and with its index. It draws every row unselected and then selects row 0. A tap reads the
 * row's index and moves the selection: the previously selected row loses its selected state and
 * mark, and the tapped row gains them. getSelectedOption maps selectedIndex back to its string.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class ReportReasonLayout extends LinearLayout implements View.OnClickListener {
	
	private String[] options;
	/**
	 * One params object serves all rows: full width, 50dp high, 8dp top margin.
	 */
	private LinearLayout.LayoutParams itemParams;//每一行paras
	
	private LayoutInflater inflater;
	
	/**
	 * Index into both options and the child rows. select unmarks the row at this index before
	 * moving it.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Stored as each row's default tag. The row index lives under a separate tag key, so both fit
	 * on one view.
	 */
	private static class ItemViewHolder {
		public View rootView;
		public TextView titleView;
		public View extraView;
	}

	public ReportReasonLayout(Context context) {
		super(context);
		initView(context);
	}

	public ReportReasonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		
		this.inflater = LayoutInflater.from(context);
		
		if(null == itemParams) {
			//width =match_parent,height=50dp
			itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 50));
			itemParams.topMargin = CommonUtils.dpToPx(context, 8);
		}
	}

	public final void setOptions(final String[] options) {
		// Null or empty input is ignored, leaving the earlier rows and selection as they were.
		if ((null == options) || (options.length <= 0))
			return;

		this.options = options;

		removeAllViews();
		addOptionViews();//add all items to parent layout so these could show.		
		
		selectFirst(0);
	}
	
	/**
	 * The parameter is not read; this always selects child 0 when any rows exist.
	 */
	private void selectFirst(final int ignored) {
		//如果可选项>0，则默认选中第一项。
		if (this.getChildCount() > 0) {
			this.select(this.getChildAt(0), 0);
		}
	}
	
	/**
	 * Returns null before any options are set. After setOptions with three options and a tap on
	 * the last row, it returns options[2].
	 */
	public final String getSelectedOption() {
		String option = null;
		if ((null != options) && (selectedIndex >= 0) && (selectedIndex < options.length)) {
			option = options[selectedIndex];
		}
		return option;		
	}
	
	private void select(View view, int pos) {

		final int count = getChildCount();
		// The range check keeps an index left over from an earlier, longer option list from
		// passing a null child to markUnselected.
		if ((selectedIndex >= 0) && (selectedIndex < count)) {
			markUnselected(getChildAt(selectedIndex));
		}
		selectedIndex = pos;
		ItemViewHolder vh = (ItemViewHolder) view.getTag();
		vh.rootView.setSelected(true);
		vh.titleView.setSelected(true);
		vh.extraView.setVisibility(VISIBLE);
	}
	
	/**
	 * Applies the same selected look as select, without updating selectedIndex.
	 */
	private static void markSelected(View view) {
		ItemViewHolder vh = (ItemViewHolder) view.getTag();
		vh.rootView.setSelected(true);
		vh.titleView.setSelected(true);
		vh.extraView.setVisibility(VISIBLE);
	}
	
	private static void markUnselected(View view) {
		ItemViewHolder vh = (ItemViewHolder) view.getTag();
		vh.rootView.setSelected(false);
		vh.titleView.setSelected(false);
		vh.extraView.setVisibility(INVISIBLE);		
	}
	
	/**
	 * Clears the look of the current row but leaves selectedIndex unchanged.
	 */
	private void deselectCurrent() {
		final int count = getChildCount();
		if ((selectedIndex >= 0) && (selectedIndex < count)) {
			markUnselected(getChildAt(selectedIndex));
		}
	}

	private void addOptionViews() {
		final int size = options.length;
		for (int ii = 0; ii < size; ++ii) {
			String option = options[ii];
			View view = createOptionView();		
			// The index stored under this key is what onClick passes to select.
			view.setTag(R.id.TAG_KEY_SPECIAL_DATA, ii);//保存索引
			setOptionText(view, option);
			addView(view, itemParams);//filled params for MATCH_PARENT
			//unselected at first.
			markUnselected(view);
		}
	}	
	
	private View createOptionView() {
		View view = inflater.inflate(R.layout.report_reason_item, null);
		ItemViewHolder vh = new ItemViewHolder();
		vh.rootView = view;
		vh.titleView = (TextView) view.findViewById(R.id.rr_title_tv);
		// The selection mark. It is VISIBLE when selected and INVISIBLE otherwise, so the row
		// keeps its size either way.
		vh.extraView = view.findViewById(R.id.rr_selected_iv);
		
		view.setTag(vh);
		view.setOnClickListener(this);//点击监听		
		return view;
	}
	
	private static void setOptionText(final View view, final String option) {
		((ItemViewHolder) view.getTag()).titleView.setText(option);
	}
	
	@Override
	public void onClick(View view) {
		// Every row comes from createOptionView and is tagged in addOptionViews, so each click
		// finds an index here.
		Integer pos = (Integer)view.getTag(R.id.TAG_KEY_SPECIAL_DATA);
		select(view, pos);
	}
}
