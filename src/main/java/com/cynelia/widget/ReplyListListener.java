/*
 * Passes ImageGridListener events to a ReplyListDialog. A remove click at a grid position is
 * reported as selecting that item, and add clicks are ignored.
 */
package com.cynelia.widget;

import com.cynelia.community.ImageGridListener;

final class ReplyListListener implements ImageGridListener {
	final ReplyListDialog owner;

	ReplyListListener(ReplyListDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onAddClick() {
	}

	@Override
	public final void onRemoveClick(int position) {
		this.owner.onItemSelected(position);
	}
}
