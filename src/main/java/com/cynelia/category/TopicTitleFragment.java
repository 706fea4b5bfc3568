/*
 * Title bar with a reset button and an expand toggle. The expanded field holds the state, and the
 * toggle view's selected flag mirrors it. Subclasses are told of changes through onExpandChanged
 * only when setMode makes them. Clicks go to the CategoryPanelListener given to setListener, and
 * expanding by click may request a new location.
 */
package com.cynelia.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.util.DialogHelper;
import com.cynelia.util.LocationHelper;

/*
 * 分类标题
 */
public class TopicTitleFragment extends Fragment implements View.OnClickListener {

	private boolean expanded = false;

	private CategoryPanelListener listener;

	private View toggleView;

	/**
	 * Mode 4 expands and mode 5 collapses; each updates the toggle view if it exists and calls
	 * onExpandChanged. Any other value is ignored. Unlike a click, this neither tells the listener
	 * nor requests a location.
	 */
	public final void setMode(int mode) {
		switch (mode) {
		case 4:
			this.expanded = true;
			this.setToggleSelected(this.expanded);
			this.onExpandChanged(this.expanded);
			break;
		case 5:
			this.expanded = false;
			this.setToggleSelected(this.expanded);
			this.onExpandChanged(this.expanded);
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the expansion status has changed.
	 */
	protected void onExpandChanged(boolean isExpanded) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_title_bar_2, null);
		TextView titleView = (TextView)view.findViewById(R.id.title);

		// The title comes from the first present argument among "category", "searchWord" and
		// "topic"; with none present, the text is set to null.
		String title = null;
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			title = bundle.getString("category");
			if (title == null) {
				title = bundle.getString("searchWord");
				if (title == null) {
					title = bundle.getString("topic");
				}
			}
		}
		titleView.setText(title);
		view.findViewById(R.id.topic_reset_button).setOnClickListener(this);
		this.toggleView = view.findViewById(R.id.switch_root_border);
		this.toggleView.setOnClickListener(this);
		// Restores the toggle from the field, so a recreated view keeps the last expand state.
		this.toggleView.setSelected(this.expanded);
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		// Cleared so that a setMode call after the view is gone updates only the field.
		this.toggleView = null;
		super.onDestroyView();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		showSwitchHint();
		super.onResume();
	}

	/**
	 * Asks DialogHelper.showLayoutOnce for the topic switch layout under the key
	 * "topic_category_switch_local", only while collapsed; onResume calls it, and subclasses may
	 * override it.
	 */
	protected void showSwitchHint() {
		if (!expanded) {
			DialogHelper.showLayoutOnce(getActivity(), R.layout.overlay_topic_switch, "topic_category_switch_local");
		}
	}

	private String getCategoryArgument() {
		Bundle bundle = getArguments();

		String title = null;
		if (bundle != null) {
			title = bundle.getString("category");
			if (title == null) {
				title = bundle.getString("searchWord");
				if (title == null) {
					title = bundle.getString("topic");
				}
			}
		}
		return title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_reset_button:
			if (this.listener != null) {
				this.listener.onPanelReset();
			}
			break;
		case R.id.switch_root_border:
			this.toggleSelection(v);
			break;
		default:
			break;
		}
	}

	private void toggleSelection(View toggle) {
		// The new state is read from the view, not the field. The listener gets the previous
		// state, so true means the panel was expanded and is now collapsing.
		boolean wasSelected = toggle.isSelected();
		this.expanded = !wasSelected;
		toggle.setSelected(this.expanded);
		if (this.listener != null) {
			this.listener.onPanelSelected(wasSelected);
		}

		// Request a new location when none is known or the last one is older than ten minutes
		if (this.expanded) {
			if (LocationHelper.getLastLocation() == null
					|| LocationHelper.getLocationAge() >  10 * 60 * 1000) {
				LocationHelper.requestLocation();
			}
		}
	}

	private void setToggleSelected(boolean selected) {
		if (this.toggleView != null) {
			this.toggleView.setSelected(selected);
		}
	}

	private static void refreshSessionIfStale() {
		if (LocationHelper.getLastLocation() == null
				|| LocationHelper.getLocationAge() >  10 * 60 * 1000) {
			LocationHelper.requestLocation();
		}
	}

	public final void setListener(CategoryPanelListener listener) {
		this.listener = listener;
	}
}
