/*
 * Opens a clicked album by pointing the activity's list at a new PhotoGridAdapter, built from the
 * album's ids and maxCount, and switches the screen into photo-selection mode.
 */
package com.cynelia.gallery;

import android.view.View;

/**
 * 功能：选择相册点击事件实现
 */
final class AlbumSelectListener implements OnAlbumClickListener {

	private AlbumSelectListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	AlbumSelectListener(AlbumListActivity activity, byte ignored) {
		this(activity);
	}
	
	final AlbumListActivity activity;

	@Override
	public final void onAlbumClick(AlbumNode album) {
		// 打开指定的相册，显示缩略图列表界面
		this.activity.photoAdapter = new PhotoGridAdapter(this.activity, album.ids, this.activity.maxCount);
		this.activity.photoAdapter.setSelectionListener(new SelectionCountListener(this.activity, (byte) 0));
		this.activity.listView.setAdapter(this.activity.photoAdapter);

		this.activity.setTitle("选择照片");
		this.activity.inAlbumList = false;
		this.activity.bottomBar.setVisibility(View.VISIBLE);
		this.activity.countText.setVisibility(View.VISIBLE);
		// The tip starts at the full maxCount because nothing is selected yet;
		// SelectionCountListener updates it after each change.
		this.activity.countText.setText(String.format("还可选择%s张照片",
                Integer.valueOf(activity.maxCount)));

		// 请求执行垃圾回收
		System.gc();
	}
}
