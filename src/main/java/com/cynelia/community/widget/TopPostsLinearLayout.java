package com.cynelia.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.data.mode.community.TopPostItemData;

import java.util.List;

/**
 * The pinned ("置顶") posts at the top of a zone: one row per post title, in list order. A tap on
 * a row reports its position to the listener.
 */
public class TopPostsLinearLayout extends LinearLayout implements View.OnClickListener {

	private TopPostItemListener listener;

	public TopPostsLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TopPostsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setListener(TopPostItemListener listener) {
		this.listener = listener;
	}

	/** Replaces the rows; a null or empty list leaves none. */
	public void setTopPosts(List topPosts) {
		removeAllViews();
		if (topPosts == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		for (int i = 0; i < topPosts.size(); i++) {
			TopPostItemData post = (TopPostItemData) topPosts.get(i);
			TextView row = new TextView(getContext());
			row.setPadding(padding, padding, padding, padding);
			row.setSingleLine(true);
			row.setEllipsize(TextUtils.TruncateAt.END);
			row.setText("[置顶] " + (post.getTitle() == null ? "" : post.getTitle()));
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(this);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null && view.getTag() instanceof Integer) {
			listener.onTopPostClick(((Integer) view.getTag()).intValue());
		}
	}
}
