/*
 * Keeps the photo-selection title and the remaining-count tip in step with the number of selected
 * photos.
 */
package com.cynelia.gallery;

/**
 * 功能：选择图片数量监听器。
 * 
 */
final class SelectionCountListener implements SelectionListener {
	final AlbumListActivity activity;
	private SelectionCountListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	SelectionCountListener(AlbumListActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void onSelectionChanged(int count) {
		// 更新已选相片数量
		this.activity.setTitle(String.format("已经选择%s张照片", Integer.valueOf(count)));
		// Remaining equals maxCount minus count; for example, maxCount 9 with 3 selected shows 6.
		this.activity.countText.setText(String.format("还可选择%s张照片",
                Integer.valueOf(activity.maxCount - count)));
	}
}
