/*
 * Lets a signed-in user pick photos. One ListView first shows albums through AlbumAdapter, and an
 * album click swaps in a PhotoGridAdapter. The confirm button then starts an ImageProcessThread
 * over the selected ids. inAlbumList records which adapter is showing and gates the confirm and
 * back handling. AlbumProcessCallback stores the results in the static lists, which the two static
 * getters read once, then sets RESULT_OK and finishes.
 */
package com.cynelia.gallery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.util.CommonUtils;

import java.util.List;

/**
 * 功能：相册列表和图片选择
 */
public class AlbumListActivity extends XJYActivity implements View.OnClickListener {
	/**
	 * Static hand-off for the processed JPEG byte arrays; AlbumProcessCallback sets it, and
	 * reading clears it, so a second read returns null.
	 */
	static List selectedImages = null;
	/**
	 * Thumbnail bitmaps, kept in the same order as selectedImages.
	 */
	static List selectedThumbnails = null;

	/**
	 * 获取选择结果（取出后清空）
	 */
	public static List registerReturnHomeReceiver() {
		// Returns the pending images and nulls the field, so each result is handed out once;
		// returns null when nothing is pending.
		List imgs = AlbumListActivity.selectedImages;
		AlbumListActivity.selectedImages = null;
		return imgs;
	}

	/**
	 * Same take-and-clear behaviour, for the thumbnails.
	 */
	public static List ensurePopup() {
		List imgs = AlbumListActivity.selectedThumbnails;
		AlbumListActivity.selectedThumbnails = null;
		return imgs;
	}

	public static final String EXTRA_MAX_COUNT = "max_count";

	private static final int MAX_IMAGE_DIMENSION = 640;

	ListView listView;
	View bottomBar;
	TextView countText;

	ProgressDialog progressDialog;

	private AlbumAdapter albumAdapter;
	/**
	 * Non-null only while one album's photos are shown; set back to null on return to the album
	 * list.
	 */
	PhotoGridAdapter photoAdapter;

	/**
	 * AlbumProcessCallback checks this flag, so results that arrive after onDestroy are dropped.
	 */
	boolean destroyed = false;

	// 是否显示相册列表
	boolean inAlbumList = true;
	// 最多选择张数
	int maxCount = 0;


	private static final String SELECTED_COUNT_FORMAT = "已经选择%s张照片";
	private static final String REMAINING_COUNT_FORMAT = "还可选择%s张照片";
	private static final String TITLE_ALBUM_LIST = "选择相册";
	private static final String TITLE_SELECT_PHOTOS = "选择照片";
	private static final String CANCEL_LABEL = "取消";

	/** Activity 创建时初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an access key the activity closes at once, before any view is bound.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		// 读取选择的图片最大张数
		this.maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
		// 初始化 UI
		setContentView(R.layout.album_list_activity);
		// 绑定控件
		this.listView = (ListView) findViewById(R.id.photo_thumb_list);
		View header = LayoutInflater.from(this).inflate(R.layout.album_list_header, null);
		View footer = LayoutInflater.from(this).inflate(
		        R.layout.album_list_footer, null);
		// Header and footer are added before setAdapter, which older ListView versions require.
		this.listView.addHeaderView(header);
		this.listView.addFooterView(footer);
		// 创建相册列表适配器
		this.albumAdapter = new AlbumAdapter(this);
		this.albumAdapter.setOnAlbumClickListener(new AlbumSelectListener(this, (byte) 0));
		this.listView.setAdapter(albumAdapter);
		// 进入时始终显示相册列表
		this.inAlbumList = true;
		// 绑定底部按钮 ----->选择完成
		this.findViewById(R.id.container_btn_confirm).setOnClickListener(this);
		// 创建标记
		this.destroyed = false;

		// 底部菜单和提醒不可见
		this.bottomBar = this.findViewById(R.id.photo_bottom_menu);
		this.bottomBar.setVisibility(View.GONE);
		this.countText = (TextView) this.findViewById(R.id.photo_choose_tip);
		this.countText.setVisibility(View.GONE);

		// 页面标题内容
		this.bindBackButton();
		this.setTitle(TITLE_ALBUM_LIST);
		this.setActionText(CANCEL_LABEL);
	}

	@Override
	protected final void reload() {
		finish();
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 单击了选择完成按钮
		case R.id.container_btn_confirm:
			// In the album list nothing can be selected yet, so confirm only shows the
			// at-least-one-photo toast.
			if (this.inAlbumList) {
				CommonUtils.showShortToast(this, "最少选择1张照片");
				return;
			}

			if (this.photoAdapter == null) {
				return;
			}

			int[] photoIds = this.photoAdapter.getSelectedPhotoIds();
			// An empty selection gives the same toast; processing needs at least one id to start.
			if (photoIds == null || photoIds.length <= 0) {
				CommonUtils.showShortToast(this, "最少选择1张照片");
				return;
			}

			// Processing runs off the main thread; AlbumProcessCallback receives the start and
			// finish events on the main looper.
			final ImageProcessThread thread = new ImageProcessThread(this, photoIds, new AlbumProcessCallback(this));
			thread.start();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Albums are reloaded on every resume while the album list is visible, but not while a
		// photo grid is open.
		if (this.inAlbumList) {
			// 读取相册列表
			this.albumAdapter.loadAlbums();
		}
	}

    /**返回键点击时方法*/
	@Override
	public void onBackPressed() {
		// 如果已经在相册列表上，退出页面，否则回到相册列表
		if (this.inAlbumList) {
			this.finish();
		} else {
			// Same steps as resetToAlbumList: drop the photo adapter, restore the album adapter
			// and title, and hide the bottom bar and tip.
			this.inAlbumList = true;
			this.photoAdapter = null;
			this.listView.setAdapter(this.albumAdapter);

			this.setTitle(TITLE_ALBUM_LIST);
			this.bottomBar.setVisibility(View.GONE);
			this.countText.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the same checks and the same thread start as the confirm button in onClick.
	 */
	private void isMenuShowing() {
		if (this.inAlbumList) {
			CommonUtils.showShortToast(this, "最少选择1张照片");
			return;
		}

		if (this.photoAdapter == null) {
			return;
		}

		int[] photoIds = this.photoAdapter.getSelectedPhotoIds();
		if (photoIds == null || photoIds.length <= 0) {
			CommonUtils.showShortToast(this, "最少选择1张照片");
			return;
		}

		final ImageProcessThread thread = new ImageProcessThread(this, photoIds, new AlbumProcessCallback(this));
		thread.start();
	}

	/**
	 * 显示处理中对话框。
	 */
	static void showProcessingDialog(AlbumListActivity activity) {
		// The dialog is built once and reused, and neither back nor an outside touch can cancel
		// it.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage("正在处理中，请稍后...");
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setCanceledOnTouchOutside(false);
		}

		activity.progressDialog.show();
	}

	/**
	 * 显示处理中对话框。
	 */
	private void showProgress() {
		if (this.progressDialog == null) {
			// create dialog
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage("正在处理中，请稍后...");
			this.progressDialog.setCancelable(false);
			this.progressDialog.setCanceledOnTouchOutside(false);
		}

		this.progressDialog.show();
	}

	/**
	 * 关闭处理中对话框。
	 */
	static void dismissProcessingDialog(AlbumListActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * 关闭处理中对话框。
	 */
	private void hideProcessingDialog() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * 返回到【相册列表】界面
	 */
	private void resetToAlbumList() {
		this.inAlbumList = true;
		this.photoAdapter = null;
		this.listView.setAdapter(this.albumAdapter);

		this.setTitle(TITLE_ALBUM_LIST);
		this.bottomBar.setVisibility(View.GONE);
		this.countText.setVisibility(View.GONE);
	}

	
}
