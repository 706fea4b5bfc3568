/*
 * Handles a tap on a row photo whose position is stored under the R.id.vipIconView tag key. It
 * marks that row read. For rows with action buttons, and only when the adapter has a list view, it
 * clears the highlighting and then highlights the tapped row unless the position equals the total
 * count.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.R;

final class PhotoClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;

	private PhotoClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	PhotoClickListener(MessageListAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(final View v) {

		Object tag = v.getTag(R.id.vipIconView);
		// Views without this tag are ignored.
		if (tag != null) {
			final int position = (Integer) tag;
			this.adapter.markItemRead(position);

			if (this.adapter.hasActionButtons(position)) {
				if (this.adapter.listView != null) {
					if (this.adapter.getTotalCount() == position) {
						this.adapter.clearHighlight(this.adapter.listView);
					} else {
						this.adapter.clearHighlight(this.adapter.listView);

						this.adapter.highlightRow(v, position);
					}
				}
			}
		}
	}
}
